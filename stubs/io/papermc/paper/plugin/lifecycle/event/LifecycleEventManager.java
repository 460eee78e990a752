// Stand-in for Paper's LifecycleEventManager (handlers by lifecycle event type), which cannot be had here.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.ArrayList;
import java.util.List;

public class LifecycleEventManager {
    private record Entry<E extends LifecycleEvent>(LifecycleEventType<E> type, LifecycleEventHandler<E> handler) {
    }

    private final List<Entry<?>> entries = new ArrayList<>();

    public <E extends LifecycleEvent> void registerEventHandler(LifecycleEventType<E> type, LifecycleEventHandler<E> handler) {
        entries.add(new Entry<>(type, handler));
    }

    /** Runs every handler registered for that type. */
    @SuppressWarnings("unchecked")
    public <E extends LifecycleEvent> void fire(LifecycleEventType<E> type, E event) {
        for (Entry<?> e : entries) {
            if (e.type() == type) ((LifecycleEventHandler<E>) e.handler()).run(event);
        }
    }
}
