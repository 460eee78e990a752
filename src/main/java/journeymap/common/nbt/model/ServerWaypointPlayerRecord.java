/*
 * Holds one player's waypoint data on the server in three guid-keyed maps: groups, waypoints and
 * pending shares. LinkedHashMap keeps entries in first-insertion order. Reads return read-only
 * live views, and writes go only through the put and remove methods.
 */
package journeymap.common.nbt.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

/**
 * Common waypoint data held by the server for a single player.
 */
public class ServerWaypointPlayerRecord {

    private final String playerId;
    private final Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();
    private final Map<String, WaypointImpl> waypoints = new LinkedHashMap<>();
    private final Map<String, PendingWaypointDTO> pendingWaypoints = new LinkedHashMap<>();

    public ServerWaypointPlayerRecord(final String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Map<String, WaypointGroupImpl> getGroups() {
        return Collections.unmodifiableMap(groups);
    }

    public Map<String, WaypointImpl> getWaypoints() {
        return Collections.unmodifiableMap(waypoints);
    }

    public void putGroup(final WaypointGroupImpl group) {
        // The key comes from the group's own guid. Putting a second group with the same guid
        // replaces the first one but keeps its original position in iteration order.
        groups.put(group.getGuid(), group);
    }

    public void putWaypoint(final WaypointImpl waypoint) {
        waypoints.put(waypoint.getGuid(), waypoint);
    }

    public void removeGroup(final String guid) {
        groups.remove(guid);
    }

    public void removeWaypoint(final String guid) {
        waypoints.remove(guid);
    }

    public Map<String, PendingWaypointDTO> getPendingWaypoints() {
        return Collections.unmodifiableMap(pendingWaypoints);
    }

    /**
     * Unlike the other put methods, this one takes the key as a separate argument and does not
     * compare it with dto.getGuid().
     */
    public void putPendingWaypoint(final String guid, final PendingWaypointDTO dto) {
        pendingWaypoints.put(guid, dto);
    }

    public void removePendingWaypoint(final String guid) {
        pendingWaypoints.remove(guid);
    }

    public boolean hasPendingWaypoints() {
        // Stays true after the first put until every pending entry has been removed.
        return !pendingWaypoints.isEmpty();
    }

}
