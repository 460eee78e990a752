// Stand-in for Paper's PluginBootstrap (runs before the plugin is created), which cannot be had here.
package io.papermc.paper.plugin.bootstrap;

public interface PluginBootstrap {
    void bootstrap(BootstrapContext context);
}
