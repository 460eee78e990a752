/*
 * Keeps one registry of event channels, one EventImpl per event class, that plugins subscribe to
 * and posters look up. The map is concurrent and filled on demand, so any JourneyMapEvent subclass
 * gets a channel on its first lookup. The constructor creates the seven waypoint-related channels
 * up front.
 */
package journeymap.api.v2.common.event.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.v2.server.event.GlobalWaypointEvent;
import journeymap.api.v2.server.event.GlobalWaypointGroupEvent;
import journeymap.api.v2.server.event.WaypointPendingActionEvent;
import journeymap.api.v2.server.event.WaypointShareSubmitEvent;

/**
 * Holds one {@link EventImpl} per event class. Plugins subscribe with
 * {@code EventFactory.getInstance().get(WaypointEvent.class).subscribe(modId, listener)}.
 */
public class EventFactory {
    private static final EventFactory INSTANCE = new EventFactory();
    private final Map<Class<?>, EventImpl<?>> events = new ConcurrentHashMap<>();

    /**
     * Because get runs for each class here, getEvents already lists these seven channels before
     * anyone subscribes.
     */
    private EventFactory() {
        List.of(WaypointEvent.class, WaypointGroupEvent.class, WaypointGroupTransferEvent.class,
                GlobalWaypointEvent.class, GlobalWaypointGroupEvent.class, WaypointShareSubmitEvent.class,
                WaypointPendingActionEvent.class).forEach(this::get);
    }

    public static EventFactory getInstance() {
        return INSTANCE;
    }

    public Map<Class<?>, EventImpl<?>> getEvents() {
        return events;
    }

    @SuppressWarnings("unchecked")
    public <T extends JourneyMapEvent> EventImpl<T> get(Class<T> eventClass) {
        // computeIfAbsent gives concurrent first lookups of one class a single shared EventImpl.
        // The unchecked cast relies on each key mapping to a channel for that same class.
        return (EventImpl<T>) events.computeIfAbsent(eventClass, c -> new EventImpl<>());
    }
}
