/*
 * Carries out waypoint manager actions against a backend under a current scope. The scope starts
 * as the backend's default and can be changed with setScope. Deletes, saves and transfers go
 * straight to the backend with that scope, while toggles first resolve identifiers through the
 * waypoint store. Imports attach each waypoint to an existing or newly made group before storing
 * them.
 */
package journeymap.client.ui.waypointmanager;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

public class WaypointManagerActionHandler {

    private final WaypointBackend backend;
    private WaypointScope scope;

    public WaypointManagerActionHandler(WaypointBackend backend) {
        this.backend = backend;
        this.scope = backend.getDefaultScope();
    }

    public void setScope(WaypointScope scope) {
        this.scope = scope;
    }

    public WaypointScope getScope() {
        return scope;
    }

    public void toggleWaypoints(Collection<String> guids) {
        List<ClientWaypointImpl> waypoints = guidsToWaypoints(guids);
        WaypointStore.getInstance().toggleWaypoints(waypoints);
    }

    public void toggleVisibleWaypoints(Collection<String> guids, boolean enabled) {
        List<ClientWaypointImpl> waypoints = guidsToWaypoints(guids);
        WaypointStore.getInstance().toggleWaypoints(waypoints, enabled);
    }

    public void deleteWaypoints(Collection<String> guids) {
        // Each identifier is passed to the backend as is, without checking the store first.
        guids.forEach(guid -> backend.deleteWaypoint(scope, guid));
    }

    public void updateWaypointEnabled(ClientWaypointImpl waypoint) {
        backend.saveWaypoint(scope, waypoint, false);
    }

    public void deleteWaypoint(ClientWaypointImpl waypoint) {
        backend.deleteWaypoint(scope, waypoint.getGuid());
    }

    public void transferWaypoint(String waypointGuid, String targetGroupGuid) {
        backend.transferWaypoint(scope, waypointGuid, targetGroupGuid);
    }

    public void importWaypoints(List<ClientWaypointImpl> imported, String modId) {
        // For each imported waypoint, find or create the group
        imported.forEach(wp -> {
            String groupId = wp.getGroupId();
            // The group id is first tried as a group identifier. If no group has it, it is matched
            // case-insensitively against the names of the mod's groups, e.g. "mines" matches a
            // group named "Mines". Only when nothing matches is a new group created from the mod
            // id and that value.
            if (WaypointGroupStore.getInstance().getNullable(groupId) == null) {
                Optional<WaypointGroup> existing = WaypointGroupStore.getInstance()
                        .getForMod(modId)
                        .stream()
                        .filter(g -> g.getName().equalsIgnoreCase(groupId))
                        .findFirst();
                if (existing.isPresent()) {
                    wp.setGroupId(existing.get().getGuid());
                } else {
                    WaypointGroupImpl newGroup = new WaypointGroupImpl(modId, groupId);
                    // Through the store, so that a server's new group is listed and found by name too.
                    WaypointGroupStore.getInstance().put(newGroup, scope);
                    wp.setGroupId(newGroup.getGuid());
                }
            }
        });
        // Remote backends save each waypoint individually; locally they are added as one batch.
        if (backend.isRemote()) {
            imported.forEach(wp -> WaypointStore.getInstance().save(wp, true, scope));
        } else {
            WaypointStore.getInstance().bulkAdd(imported);
        }
    }

    /**
     * Looks up each identifier in the store and keeps the waypoints found, in input order; unknown
     * identifiers are left out, so both toggle methods skip them.
     */
    private List<ClientWaypointImpl> guidsToWaypoints(Collection<String> guids) {
        return guids.stream()
                .map(guid -> WaypointStore.getInstance().get(guid))
                .filter(Objects::nonNull)
                .toList();
    }
}
