package journeymap.common.waypoint;

/**
 * A scope the server lets the player open, with the name the scope selector shows.
 */
public record WaypointScopeDescriptor(WaypointScope scope, String displayName) {
}
