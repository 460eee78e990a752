/*
 * A waypoint slot like its parent in every respect except that canEdit always returns false.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.waypoint.ClientWaypointImpl;

public class GlobalOverlayWaypointSlot extends WaypointSlot {
    public GlobalOverlayWaypointSlot(ClientWaypointImpl waypoint, WaypointSlotActions actions) {
        super(waypoint, actions);
    }

    @Override
    protected boolean canEdit() {
        return false;
    }
}
