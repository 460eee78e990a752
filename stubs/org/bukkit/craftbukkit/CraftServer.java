// Stand-in for CraftBukkit's CraftServer (the Paper server over a game server, and its host steps), which cannot be had here.
package org.bukkit.craftbukkit;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The Paper server. Its host steps: {@link #loadPlugin} (bootstrap, command registration,
 * onEnable), {@link #finishLoading} (ServerLoadEvent), players joining, commands, and
 * {@link #shutdown}.
 */
public class CraftServer implements Server {
    private final MinecraftServer server;
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<World> worlds = new ArrayList<>();

    public CraftServer(MinecraftServer server) {
        this.server = server;
        for (ServerLevel level : server.getAllLevels()) worlds.add(new CraftWorld(level));
        Bukkit.setServer(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    public CraftWorld getWorld(ServerLevel level) {
        return (CraftWorld) worlds.stream().filter(w -> ((CraftWorld) w).getHandle() == level).findFirst().orElseThrow();
    }

    @Override
    public String getBukkitVersion() {
        return "1.21.11-R0.1-SNAPSHOT";
    }

    @Override
    public Player getPlayer(UUID id) {
        ServerPlayer p = server.getPlayerList().getPlayer(id);
        // Each call wraps the player in a new CraftPlayer, so two lookups give different objects,
        // unlike Paper, which returns the same cached Bukkit entity for a player.
        return p == null ? null : new CraftPlayer(p);
    }

    @Override
    public Player getPlayerExact(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        return p == null ? null : new CraftPlayer(p);
    }

    /**
     * Loads the plugin that the class path's paper-plugin.yml names: runs its bootstrapper,
     * registers the commands it asked for, creates the main class and enables it.
     */
    public JavaPlugin loadPlugin() throws Exception {
        PluginMeta meta;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("paper-plugin.yml")) {
            if (in == null) throw new IllegalStateException("No paper-plugin.yml on the class path");
            meta = PluginMeta.read(in);
        }
        LifecycleEventManager lifecycle = new LifecycleEventManager();
        if (meta.bootstrapper() != null) {
            PluginBootstrap bootstrap = (PluginBootstrap) Class.forName(meta.bootstrapper()).getDeclaredConstructor().newInstance();
            bootstrap.bootstrap(() -> lifecycle);
        }
        Commands registrar = new Commands(server.getCommands().getDispatcher());
        lifecycle.fire(LifecycleEvents.COMMANDS, (ReloadableRegistrarEvent<Commands>) () -> registrar);
        JavaPlugin plugin = (JavaPlugin) Class.forName(meta.getMainClass()).getDeclaredConstructor().newInstance();
        plugin.init(this, meta);
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void finishLoading() {
        pluginManager.callEvent(new ServerLoadEvent(ServerLoadEvent.LoadType.STARTUP));
    }

    public ServerPlayer join(UUID id, String name) {
        ServerPlayer player = server.connect(id, name);
        pluginManager.callEvent(new PlayerJoinEvent(new CraftPlayer(player)));
        return player;
    }

    /** A player types a command; the game runs it (op and deop are the game's own). */
    public void chatCommand(ServerPlayer player, String command) {
        pluginManager.callEvent(new PlayerCommandPreprocessEvent(new CraftPlayer(player), command));
        // The event's outcome is ignored here and the typed command always runs, unlike Bukkit,
        // where a handler can cancel the command or change its text.
        if (!runOpCommand(command)) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /** The console runs a command (without a slash). */
    public void consoleCommand(String command) {
        pluginManager.callEvent(new ServerCommandEvent(command));
        if (!runOpCommand(command)) server.getCommands().performPrefixedCommand(new net.minecraft.commands.CommandSourceStack(server, null), command);
    }

    private boolean runOpCommand(String command) {
        String[] words = command.replaceFirst("^/", "").split(" ");
        if (words.length != 2 || !(words[0].equals("op") || words[0].equals("deop"))) return false;
        ServerPlayer target = server.getPlayerList().getPlayerByName(words[1]);
        // No permission is checked and only online players are found, unlike the game's op
        // command, which needs operator rights and can also name offline players.
        if (target != null && words[0].equals("op")) server.getPlayerList().op(target.getGameProfile());
        else if (target != null) server.getPlayerList().deop(target.getGameProfile());
        return true;
    }

    /** Disables the plugins and saves the world data. */
    public void shutdown() {
        for (Plugin plugin : pluginManager.getPlugins()) plugin.onDisable();
        server.saveAll();
    }
}
