/*
 * Reports a change to a server-wide waypoint, together with the kind of change. It is always
 * cancellable. Unlike WaypointEvent, it carries neither an earlier state nor a side.
 */
package journeymap.api.v2.server.event;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

/**
 * A global (server-wide) waypoint is created, updated or deleted.
 */
public class GlobalWaypointEvent extends JourneyMapEvent {
    public enum Context {CREATE, UPDATE, DELETED}

    private final Waypoint waypoint;
    private final Context context;

    public GlobalWaypointEvent(Waypoint waypoint, Context context) {
        super(true);
        this.waypoint = waypoint;
        this.context = context;
    }

    public Waypoint getWaypoint() {
        return waypoint;
    }

    public Context getContext() {
        return context;
    }
}
