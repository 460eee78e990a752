/*
 * Holds one waypoint's guid, name, owning mod, group id, dimensions, block coordinates, optional
 * colour, icon and enabled flag. The guid is fixed, while the name, group, primary dimension,
 * enabled flag and pending sender can be changed. The copy constructor gives the copy its own
 * icon, settings and dimension set, so edits to one do not show in the other.
 */
package journeymap.common.waypoint;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.Waypoint;

import net.minecraft.core.BlockPos;

/**
 * A waypoint as stored and sent by the server: position, the dimensions it shows in, its group,
 * colour, icon and settings. Saved through {@code WaypointCodecs}.
 */
public class WaypointImpl implements Waypoint {
    /**
     * Group id given to waypoints made by the short constructor.
     */
    public static final String DEFAULT_GROUP = "journeymap_default";

    protected final String guid;
    protected String name;
    protected String modId;
    protected String groupId;
    protected String primaryDimension;
    /**
     * Insertion order is kept and duplicates are dropped, so dimensions ["a","b","a"] are stored
     * as a then b.
     */
    protected final Set<String> dimensions = new LinkedHashSet<>();
    protected int x;
    protected int y;
    protected int z;
    /**
     * Null when the waypoint has no colour of its own; getColor returns it as is, null included.
     */
    protected Integer color;
    protected WaypointIcon icon;
    protected Settings settings;
    /** Who shared it, on a waypoint waiting in the PENDING scope; else null. */
    protected String pendingFrom;

    /** A new waypoint with a fresh guid, in the given dimension and the default group. */
    public WaypointImpl(String name, BlockPos pos, String dimension) {
        // Mod id "journeymap", no colour, the default icon and enabled, with the given dimension
        // as both the primary and the only dimension.
        this(UUID.randomUUID().toString(), name, "journeymap", DEFAULT_GROUP, dimension, List.of(dimension),
                pos.getX(), pos.getY(), pos.getZ(), Optional.empty(), new WaypointIcon(), new Settings(true));
    }

    public WaypointImpl(String guid, String name, String modId, String groupId, String primaryDimension,
                        List<String> dimensions, int x, int y, int z, Optional<Integer> color,
                        WaypointIcon icon, Settings settings) {
        this.guid = guid;
        this.name = name;
        this.modId = modId;
        this.groupId = groupId;
        this.primaryDimension = primaryDimension;
        // Copied into this object's own set, so the caller's list is not kept.
        this.dimensions.addAll(dimensions);
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color.orElse(null);
        this.icon = icon;
        this.settings = settings;
    }

    /** A copy with its own icon and settings. */
    public WaypointImpl(WaypointImpl other) {
        this(other.guid, other.name, other.modId, other.groupId, other.primaryDimension, List.copyOf(other.dimensions),
                other.x, other.y, other.z, Optional.ofNullable(other.color), new WaypointIcon(other.icon),
                new Settings(other.settings.enable));
        // pendingFrom is not a constructor parameter, so it is copied here after the delegated
        // call.
        this.pendingFrom = other.pendingFrom;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getPrimaryDimension() {
        return primaryDimension;
    }

    public void setPrimaryDimension(String primaryDimension) {
        this.primaryDimension = primaryDimension;
    }

    @Override
    public Set<String> getDimensions() {
        // Returns the live set; changes made through it alter this waypoint.
        return dimensions;
    }

    @Override
    public BlockPos getBlockPos() {
        // Built fresh from x, y and z on each call.
        return new BlockPos(x, y, z);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Integer getColor() {
        return color;
    }

    public WaypointIcon getIcon() {
        return icon;
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public boolean isEnabled() {
        return settings.enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        settings.enable = enabled;
    }

    public String getPendingFrom() {
        return pendingFrom;
    }

    public void setPendingFrom(String pendingFrom) {
        this.pendingFrom = pendingFrom;
    }

    @Override
    public String toString() {
        return "Waypoint{" + guid + ", '" + name + "' [" + x + "," + y + "," + z + "] " + primaryDimension + ", group=" + groupId + "}";
    }

    /** Per-waypoint flags; saved under "settings". */
    public static class Settings {
        /**
         * isEnabled and setEnabled on the owning waypoint read and write this flag.
         */
        public boolean enable;

        public Settings(boolean enable) {
            this.enable = enable;
        }

        public boolean isEnabled() {
            return enable;
        }
    }
}
