/*
 * Carries one waypoint change for listeners to veto: the waypoint, the kind of change, an earlier
 * state when there is one, and whether it was posted on the client or the server.
 */
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.CommonEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

import org.jetbrains.annotations.Nullable;

/**
 * A waypoint is created, updated or deleted. Cancelling it stops the change.
 */
public class WaypointEvent extends CommonEvent {
    public enum Context {CREATE, UPDATE, DELETED}

    private final Waypoint waypoint;
    private final Context context;
    @Nullable
    private final Waypoint previous;

    /**
     * The side is kept by CommonEvent; cancellable is fixed to true here, so cancel() on this
     * event always takes effect.
     */
    public WaypointEvent(Waypoint waypoint, Context context, @Nullable Waypoint previous, Side side) {
        super(true, side);
        this.waypoint = waypoint;
        this.context = context;
        this.previous = previous;
    }

    public Waypoint getWaypoint() {
        return waypoint;
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    public Waypoint getPrevious() {
        return previous;
    }
}
