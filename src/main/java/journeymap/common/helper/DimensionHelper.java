package journeymap.common.helper;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Names of dimensions as waypoints store them. */
public class DimensionHelper {
    /** The dimension's id, e.g. {@code minecraft:overworld}. */
    public static String getDimKeyName(ResourceKey<Level> dimension) {
        // The namespace and path joined by a colon, the same string CreateWaypoint stores as a
        // waypoint's dimension.
        return dimension.location().toString();
    }
}
