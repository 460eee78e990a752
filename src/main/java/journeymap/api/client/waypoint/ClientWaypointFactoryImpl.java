package journeymap.api.client.waypoint;

import journeymap.common.waypoint.WaypointGroupImpl;

/** Makes the client's waypoint objects for the mod's own screens. */
public class ClientWaypointFactoryImpl {
    public static final ClientWaypointFactoryImpl instance = new ClientWaypointFactoryImpl();

    /** A new, not yet saved group of this mod. */
    public WaypointGroupImpl createWaypointGroup(String name) {
        // Every group made here carries the mod id "journeymap", whatever name it gets.
        return new WaypointGroupImpl("journeymap", name);
    }
}
