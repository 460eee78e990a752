/*
 * Callbacks a group row uses to report user actions to the code that owns the list. Both scope
 * queries default to `false`, so rows allow editing unless an implementation overrides
 * `isReadOnlyScope`.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

public interface GroupSlotActions {
    void edit(WaypointGroup group);

    /** The group editor's answer for the group. */
    void edited(WaypointGroupEvent event);

    /**
     * Receives the second flag from the delete confirm popup.
     */
    void delete(WaypointGroup group, boolean deleteWaypoints);

    void toggleEnabled(WaypointGroup group);

    void select(WaypointGroup group);

    default boolean isGlobalScope() {
        return false;
    }

    default boolean isReadOnlyScope() {
        return false;
    }
}
