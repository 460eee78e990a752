// Stand-in for Paper's LifecycleEventHandler, which cannot be had here.
package io.papermc.paper.plugin.lifecycle.event;

@FunctionalInterface
public interface LifecycleEventHandler<E extends LifecycleEvent> {
    void run(E event);
}
