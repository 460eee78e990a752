// Stand-in for Bukkit's static access to the running server, which cannot be had here.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;
    /** Before a server runs (e.g. in a game client), no plugins are loaded. */
    private static final PluginManager NO_PLUGINS = new PluginManager(null);

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static PluginManager getPluginManager() {
        // Bukkit's own throws here when no server is set.
        return server == null ? NO_PLUGINS : server.getPluginManager();
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static String getBukkitVersion() {
        return server.getBukkitVersion();
    }
}
