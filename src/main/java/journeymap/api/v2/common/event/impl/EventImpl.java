/*
 * Holds the subscribers of one event class as mod id and consumer pairs, in the order they
 * subscribed.
 */
package journeymap.api.v2.common.event.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The listeners of one event class.
 */
public class EventImpl<T extends JourneyMapEvent> {
    public record Listener<T>(String modId, Consumer<T> listener) {
    }

    /**
     * A copy-on-write list lets subscribe and unsubscribe run safely while another thread iterates
     * getListeners().
     */
    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();

    public void subscribe(String modId, Consumer<T> listener) {
        listeners.add(new Listener<>(modId, listener));
    }

    public void unsubscribe(String modId) {
        listeners.removeIf(l -> l.modId().equals(modId));
    }

    public List<Listener<T>> getListeners() {
        return listeners;
    }
}
