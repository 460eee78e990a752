// Stand-in for Paper's LifecycleEvent, which cannot be had here.
package io.papermc.paper.plugin.lifecycle.event;

public interface LifecycleEvent {
}
