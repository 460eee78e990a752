package journeymap.client.waypoint;

import java.util.List;

import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;

/**
 * The players the server last listed as share targets; the callback set before a request runs
 * once when the answer arrives.
 */
public class WaypointShareTargetsCache {
    private static List<WaypointShareTargetsResponsePacket.PlayerEntry> targets = List.of();
    private static Runnable onUpdate;

    public static List<WaypointShareTargetsResponsePacket.PlayerEntry> get() {
        return targets;
    }

    public static void set(List<WaypointShareTargetsResponsePacket.PlayerEntry> entries) {
        // Copied, so later changes to the caller's list do not show here.
        targets = List.copyOf(entries);
        Runnable callback = onUpdate;
        // Cleared before it runs, so the callback can set a new one.
        onUpdate = null;
        if (callback != null) {
            callback.run();
        }
    }

    public static void setOnUpdate(Runnable callback) {
        onUpdate = callback;
    }
}
