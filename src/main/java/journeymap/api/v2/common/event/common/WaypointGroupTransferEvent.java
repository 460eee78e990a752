/*
 * Describes a waypoint moving from one group to another, with the source and destination groups.
 * It is always cancellable, so a listener can stop the move.
 */
package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;

import org.jetbrains.annotations.Nullable;

/**
 * A waypoint moves from one group to another.
 */
public class WaypointGroupTransferEvent extends JourneyMapEvent {
    /**
     * Only the source group is marked nullable, so listeners must check it before use.
     */
    @Nullable
    private final WaypointGroup from;
    private final WaypointGroup to;
    private final Waypoint waypoint;

    /**
     * All three values are stored as given, with no null checks.
     */
    public WaypointGroupTransferEvent(@Nullable WaypointGroup from, WaypointGroup to, Waypoint waypoint) {
        super(true);
        this.from = from;
        this.to = to;
        this.waypoint = waypoint;
    }

    @Nullable
    public WaypointGroup getFrom() {
        return from;
    }

    public WaypointGroup getTo() {
        return to;
    }

    public Waypoint getWaypoint() {
        return waypoint;
    }
}
