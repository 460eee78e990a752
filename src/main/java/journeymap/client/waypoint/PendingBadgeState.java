package journeymap.client.waypoint;

/**
 * How many shared waypoints arrived since the player last opened the pending list.
 */
public class PendingBadgeState {
    /**
     * Static, so the count lasts across screens until clear() is called.
     */
    private static int count;

    public static void increment() {
        count++;
    }

    public static int getCount() {
        return count;
    }

    public static void clear() {
        count = 0;
    }
}
