// Stand-in for Bukkit's Server, which cannot be had here.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Player getPlayer(UUID id);

    Player getPlayerExact(String name);

    List<World> getWorlds();

    String getBukkitVersion();
}
