/*
 * Fixed copy of the selection state that the query service reads to build a view.
 */
package journeymap.client.ui.waypointmanager;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public record WaypointManagerSelectionSnapshot(
        String selectedGroupGuid,
        Set<String> selectedWaypointGuids,
        String search,
        String dimensionFilter
) {
    /**
     * Returns the selected GUIDs that also appear among the rows, e.g. selected {A,B} with rows
     * {A,C} gives {A}. An empty row list yields an empty set.
     */
    public Set<String> retainSelected(List<WaypointRowState> rows) {
        Set<String> visible = rows.stream().map(WaypointRowState::guid).collect(Collectors.toSet());
        return selectedWaypointGuids.stream().filter(visible::contains).collect(Collectors.toSet());
    }
}
