/*
 * Fixed row for one waypoint: its GUID, waypoint, name, distance and two flags.
 */
package journeymap.client.ui.waypointmanager;

import journeymap.client.waypoint.ClientWaypointImpl;

public record WaypointRowState(String guid, ClientWaypointImpl waypoint, String name, int distance, boolean enabled, boolean selected) {
}
