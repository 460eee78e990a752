// Stand-in for Paper's BootstrapContext, which cannot be had here.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

public interface BootstrapContext {
    LifecycleEventManager getLifecycleManager();
}
