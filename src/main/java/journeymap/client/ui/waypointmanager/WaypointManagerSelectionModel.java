/*
 * Holds the screen's mutable selection: the selected group, the selected waypoint GUIDs, the
 * search text and the dimension filter. It hands out immutable snapshots to the query service.
 * Null search and filter values become "" and "all", and changing the group clears the waypoint
 * selection.
 */
package journeymap.client.ui.waypointmanager;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class WaypointManagerSelectionModel {
    private String selectedGroupGuid;
    /**
     * LinkedHashSet keeps insertion order and ignores duplicate GUIDs. Callers only ever receive
     * copies.
     */
    private final Set<String> selectedWaypointGuids;
    private String search;
    private String dimensionFilter;

    public WaypointManagerSelectionModel(String initialGroupGuid) {
        selectedWaypointGuids = new LinkedHashSet<>();
        search = "";
        dimensionFilter = "all";
        this.selectedGroupGuid = initialGroupGuid;
    }

    /**
     * Clearing here stops selections from the previous group from carrying over into the new
     * group's rows.
     */
    public void setSelectedGroupGuid(String selectedGroupGuid) {
        this.selectedGroupGuid = selectedGroupGuid;
        selectedWaypointGuids.clear();
    }

    public void setSearch(String search) {
        this.search = search == null ? "" : search;
    }

    public void setDimensionFilter(String dimensionFilter) {
        this.dimensionFilter = dimensionFilter == null ? "all" : dimensionFilter;
    }

    public void setWaypointSelected(String waypointGuid, boolean selected) {
        if (selected) {
            selectedWaypointGuids.add(waypointGuid);
        } else {
            selectedWaypointGuids.remove(waypointGuid);
        }
    }

    /**
     * Only the given GUIDs are added or removed, so selections outside that collection stay as
     * they were.
     */
    public void setAllSelected(boolean selected, Collection<String> waypointGuids) {
        if (selected) {
            selectedWaypointGuids.addAll(waypointGuids);
        } else {
            selectedWaypointGuids.removeAll(waypointGuids);
        }
    }

    public void clearSelectedWaypoints() {
        selectedWaypointGuids.clear();
    }
    
    public Set<String> getSelectedWaypointGuids() {
        return Set.copyOf(selectedWaypointGuids);
    }

    public WaypointManagerSelectionSnapshot snapshot() {
        // Set.copyOf detaches the snapshot from later edits. It throws on null elements, so a null
        // GUID must never be added to the selection.
        return new WaypointManagerSelectionSnapshot(selectedGroupGuid, Set.copyOf(selectedWaypointGuids), search, dimensionFilter);
    }
}
