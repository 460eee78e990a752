package journeymap.common.waypoint;

import java.util.Map;

/**
 * The groups and waypoints of one scope as the server last sent them, keyed by guid.
 */
public record WaypointScopeSnapshot(WaypointScope scope, Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints) {
    public static WaypointScopeSnapshot empty(WaypointScope scope) {
        // Map.of gives empty maps that cannot be added to.
        return new WaypointScopeSnapshot(scope, Map.of(), Map.of());
    }
}
