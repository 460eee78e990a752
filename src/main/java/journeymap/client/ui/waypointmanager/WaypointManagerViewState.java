/*
 * Everything the manager screen draws: group rows, the settled selected group, its filtered and
 * sorted waypoints, and the flags derived from them.
 */
package journeymap.client.ui.waypointmanager;

import java.util.List;
import java.util.Set;

public record WaypointManagerViewState(
        List<GroupRowState> groups,
        String selectedGroupGuid,
        List<WaypointRowState> waypoints,
        Set<String> selectedWaypointGuids,
        boolean allEnabled,
        boolean selectedGroupEnabled,
        String dimensionFilter
) {
    /**
     * Returns the GUIDs in the same display order as the waypoint rows.
     */
    public List<String> visibleWaypointGuids() {
        return waypoints.stream().map(WaypointRowState::guid).toList();
    }
}
