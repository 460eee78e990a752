/*
 * Carries a change to a waypoint group for listeners and is always cancellable. A flag says
 * whether a deletion also removes the group's waypoints. Unlike WaypointEvent, it holds no side
 * and no earlier state.
 */
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * A waypoint group is created, updated or deleted; on delete, whether its waypoints go with it.
 */
public class WaypointGroupEvent extends JourneyMapEvent {
    public enum Context {CREATE, UPDATE, DELETED}

    private final WaypointGroup group;
    private final Context context;
    private final boolean deleteWaypoints;

    /**
     * The two-argument form leaves the deletion flag false, so the group's waypoints are kept.
     */
    public WaypointGroupEvent(WaypointGroup group, Context context) {
        this(group, context, false);
    }

    public WaypointGroupEvent(WaypointGroup group, Context context, boolean deleteWaypoints) {
        super(true);
        this.group = group;
        this.context = context;
        this.deleteWaypoints = deleteWaypoints;
    }

    public WaypointGroup getGroup() {
        return group;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDeleteWaypoints() {
        return deleteWaypoints;
    }
}
