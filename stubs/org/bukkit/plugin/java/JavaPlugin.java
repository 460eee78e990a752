// Stand-in for Bukkit's JavaPlugin (base of a plugin's main class), which cannot be had here.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginMeta meta;
    private Logger logger;
    /**
     * Starts empty; Bukkit's reads config.yml from the data folder.
     */
    private final FileConfiguration config = new FileConfiguration();

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, PluginMeta meta) {
        this.server = server;
        this.meta = meta;
        this.logger = Logger.getLogger(meta.getName());
    }

    @Override
    public String getName() {
        return meta.getName();
    }

    @Override
    public PluginMeta getPluginMeta() {
        return meta;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
