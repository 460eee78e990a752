/*
 * Sends JourneyMap events to the listeners registered in the event factory for the event's exact
 * runtime class. It also reports whether an event has any listeners at all, or any from a given
 * mod id.
 */
package journeymap.api.services;

import java.util.List;

import journeymap.api.v2.common.event.impl.EventFactory;
import journeymap.api.v2.common.event.impl.EventImpl;
import journeymap.api.v2.common.event.impl.JourneyMapEvent;

public class EventBus {
    /**
     * Listeners run in list order on the calling thread and may change the event, so the same
     * object is returned for the caller to read back. A listener that throws stops the rest.
     */
    public static <T extends JourneyMapEvent> T post(T event) {
        // Lookup is by exact class, so listeners registered for a superclass of the event are not
        // called.
        EventImpl<JourneyMapEvent> impl = (EventImpl) EventFactory.getInstance().getEvents().get(event.getClass());
        if (impl != null && impl.getListeners() != null) {
            // call listeners
            impl.getListeners().forEach(listener -> listener.listener().accept(event));
        }

        return event;
    }

    public static <T extends JourneyMapEvent> boolean hasListeners(T event) {
        var listeners = getEventListeners(event);
        return listeners != null && !listeners.isEmpty();
    }

    public static <T extends JourneyMapEvent> List<EventImpl.Listener<JourneyMapEvent>> getEventListeners(T event) {
        // Null when nobody subscribed to this event class, as post allows.
        EventImpl<?> impl = EventFactory.getInstance().getEvents().get(event.getClass());
        return impl == null ? null : (List) impl.getListeners();
    }

    /**
     * True only if some listener of this event class was registered with exactly this mod id.
     */
    public static <T extends JourneyMapEvent> boolean pluginHasListeners(String modId, T event) {
        var listeners = getEventListeners(event);
        return listeners != null && listeners.size() > 0 && listeners.stream().anyMatch(listener -> listener.modId().equals(modId));
    }
}
