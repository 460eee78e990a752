// Stand-in for Bukkit's Plugin, which cannot be had here.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    String getName();

    PluginMeta getPluginMeta();

    Server getServer();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
