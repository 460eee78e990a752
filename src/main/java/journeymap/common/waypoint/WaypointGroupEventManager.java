/*
 * Wraps a waypoint group in a create, update or delete event and posts it through the event bus.
 * Each method returns the posted event, so callers can check whether a listener cancelled it
 * before acting.
 */
package journeymap.common.waypoint;

import journeymap.api.services.EventBus;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * Posts the group events to the plugins' listeners; the returned event tells whether one was cancelled.
 */
public class WaypointGroupEventManager {
    public static WaypointGroupEvent createGroupEvent(WaypointGroup group) {
        return EventBus.post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.CREATE));
    }

    public static WaypointGroupEvent updateGroupEvent(WaypointGroup group) {
        return EventBus.post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.UPDATE));
    }

    /**
     * Only the delete event carries the flag saying whether the group's waypoints go with it.
     */
    public static WaypointGroupEvent deleteGroupEvent(WaypointGroup group, boolean deleteWaypoints) {
        return EventBus.post(new WaypointGroupEvent(group, WaypointGroupEvent.Context.DELETED, deleteWaypoints));
    }
}
