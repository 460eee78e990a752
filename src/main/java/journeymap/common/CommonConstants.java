package journeymap.common;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;

public class CommonConstants {
    /** System property: comma-separated player UUIDs treated as operators, for testing a server. */
    public static final String DEBUG_OVERRIDE_PROPERTY = "journeymap.debugOverride";

    public static boolean debugOverride(Player player) {
        String ids = System.getProperty(DEBUG_OVERRIDE_PROPERTY, "");
        // Read on each call; entries are trimmed and compared ignoring case.
        return Arrays.stream(ids.split(",")).map(String::trim).anyMatch(id -> id.equalsIgnoreCase(player.getStringUUID()));
    }
}
