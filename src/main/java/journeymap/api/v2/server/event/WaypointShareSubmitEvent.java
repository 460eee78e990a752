package journeymap.api.v2.server.event;

import java.util.List;
import java.util.UUID;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.common.waypoint.Waypoint;

/**
 * A player shares a waypoint. Listeners may cancel the share or edit the target list.
 */
public class WaypointShareSubmitEvent extends JourneyMapEvent {
    private final UUID senderUuid;
    private final String senderName;
    private final Waypoint waypoint;
    private final List<UUID> targets;

    public WaypointShareSubmitEvent(UUID senderUuid, String senderName, Waypoint waypoint, List<UUID> targets) {
        super(true);
        this.senderUuid = senderUuid;
        this.senderName = senderName;
        this.waypoint = waypoint;
        // The list is kept as passed, without a copy, so listener edits reach the poster. If the
        // list cannot be changed, those edits throw UnsupportedOperationException.
        this.targets = targets;
    }

    public UUID getSenderUuid() {
        return senderUuid;
    }

    public String getSenderName() {
        return senderName;
    }

    public Waypoint getWaypoint() {
        return waypoint;
    }

    /** The live, mutable list of recipients. */
    public List<UUID> getTargets() {
        return targets;
    }
}
