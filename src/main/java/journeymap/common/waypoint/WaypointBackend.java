package journeymap.common.waypoint;

import journeymap.client.waypoint.ClientWaypointImpl;

/**
 * Where waypoint and group changes go: to the server as requests (remote) or into the world's
 * waypoints file (local).
 */
public interface WaypointBackend {
    boolean isRemote();

    /**
     * The player's own waypoints unless a backend says otherwise.
     */
    default WaypointScope getDefaultScope() {
        return WaypointScope.self();
    }

    void saveWaypoint(WaypointScope scope, ClientWaypointImpl waypoint, boolean isNew);

    void deleteWaypoint(WaypointScope scope, String guid);

    void transferWaypoint(WaypointScope scope, String guid, String targetGroupGuid);

    void saveGroup(WaypointScope scope, WaypointGroupImpl group, boolean isNew);

    /**
     * deleteWaypoints says whether the group's waypoints go with it.
     */
    void deleteGroup(WaypointScope scope, String guid, boolean deleteWaypoints);
}
