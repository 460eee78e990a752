package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.waypoint.ClientWaypointImpl;

/**
 * Callbacks a waypoint row uses to act on its waypoint.
 */
public interface WaypointSlotActions {
    void toggleEnabled(ClientWaypointImpl waypoint);

    void delete(ClientWaypointImpl waypoint);

    /** A click on the row; with control held it adds to or removes from the selection. */
    void select(ClientWaypointImpl waypoint, boolean keepOthers);

    /**
     * Asked by guid, so a row can check whether its waypoint is in the selection.
     */
    boolean isSelected(String guid);
}
