/*
 * Reports a player answering a waypoint shared with them. It names the player by UUID, the
 * waypoint, and whether it was accepted or declined. The event is cancellable, so a listener can
 * block the answer.
 */
package journeymap.api.v2.server.event;

import java.util.UUID;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

/**
 * A player accepts or declines a waypoint shared with them.
 */
public class WaypointPendingActionEvent extends JourneyMapEvent {
    public enum Action {ACCEPT, DECLINE}

    private final UUID playerUuid;
    private final Waypoint waypoint;
    private final Action action;

    /**
     * The values are stored as given; none is checked for null.
     */
    public WaypointPendingActionEvent(UUID playerUuid, Waypoint waypoint, Action action) {
        super(true);
        this.playerUuid = playerUuid;
        this.waypoint = waypoint;
        this.action = action;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public Waypoint getWaypoint() {
        return waypoint;
    }

    public Action getAction() {
        return action;
    }
}
