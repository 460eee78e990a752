/*
 * Reports a change to a server-wide waypoint group and the kind of change. It is always
 * cancellable and, unlike WaypointGroupEvent, has no flag about the group's waypoints.
 */
package journeymap.api.v2.server.event;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * A global (server-wide) waypoint group is created, updated or deleted.
 */
public class GlobalWaypointGroupEvent extends JourneyMapEvent {
    /**
     * This is its own enum, separate from the other events' Context types, so their values are not
     * interchangeable.
     */
    public enum Context {CREATE, UPDATE, DELETED}

    private final WaypointGroup group;
    private final Context context;

    public GlobalWaypointGroupEvent(WaypointGroup group, Context context) {
        super(true);
        this.group = group;
        this.context = context;
    }

    public WaypointGroup getGroup() {
        return group;
    }

    public Context getContext() {
        return context;
    }
}
