package journeymap.client.ui.fullscreen.layer;

import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

/**
 * The waypoints drawn on the fullscreen map; the one under the mouse is selected.
 */
public class WaypointLayer {
    /** Half the width of a waypoint's icon, in pixels. */
    private static final double ICON_RADIUS = 4;
    /**
     * Null when no waypoint icon is under the mouse.
     */
    public static ClientWaypointImpl selected;

    /** Selects the enabled waypoint of the dimension whose icon is under the mouse (at this block position), else none. */
    public static void onMouseMove(String dimension, double blockX, double blockZ, double pixelsPerBlock) {
        // Each icon is centred on its block (+0.5), and its distance from the mouse is measured in
        // pixels against half the icon's width. At 2 pixels per block, a waypoint at x 10 is hit
        // for blockX from 8.5 to 12.5. The first match in store order wins.
        selected = WaypointStore.getInstance().getAll().stream()
                .filter(wp -> wp.isEnabled() && wp.getDimensions().contains(dimension))
                .filter(wp -> Math.abs(wp.getX() + 0.5 - blockX) * pixelsPerBlock <= ICON_RADIUS
                        && Math.abs(wp.getZ() + 0.5 - blockZ) * pixelsPerBlock <= ICON_RADIUS)
                .findFirst().orElse(null);
    }
}
