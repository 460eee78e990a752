// Stand-in for Paper's LifecycleEvents (the lifecycle event types), which cannot be had here.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

public final class LifecycleEvents {
    /** Fired when commands are (re)registered; the event is a ReloadableRegistrarEvent of Commands. */
    public static final LifecycleEventType<LifecycleEvent> COMMANDS = new LifecycleEventType<>("commands");
}
