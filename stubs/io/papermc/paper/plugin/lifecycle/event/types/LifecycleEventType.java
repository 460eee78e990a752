// Stand-in for Paper's LifecycleEventType, which cannot be had here.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

public record LifecycleEventType<E extends LifecycleEvent>(String name) {
}
