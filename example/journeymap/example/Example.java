package journeymap.example;

import commonnetwork.api.Network;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import journeymap.common.Journeymap;
import journeymap.common.util.PermissionsManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plays the hosts: starts the stand-in Paper server with the plugin and joins players. Each step
 * is a public static method, so a run (jshell on the class path) can go on from any of them.
 */
public class Example {
    public static CraftServer server;
    public static JavaPlugin plugin;

    /** Builds the server on a world folder, loads other plugins' jars and the plugin, finishes loading. */
    public static CraftServer startServer(Path worldDir, File... pluginJars) throws Exception {
        server = new CraftServer(new MinecraftServer(worldDir));
        for (File jar : pluginJars) server.getPluginManager().loadPlugin(jar);
        plugin = server.loadPlugin(worldDir.resolve("plugins").toFile());
        server.finishLoading();
        return server;
    }

    /** A player joins (offline-mode UUID from the name). */
    public static ServerPlayer join(String name) {
        return server.join(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public static void op(String name) {
        server.consoleCommand("op " + name);
    }

    /** The player types a chat command, e.g. "/jmwaypoint Home 10 64 -20". */
    public static void command(ServerPlayer player, String command) {
        server.chatCommand(player, command);
    }

    /** The player's client sends a packet to the server (as bytes). */
    public static void send(ServerPlayer player, Object packet) {
        Network.sendFromPlayer(player, packet);
    }

    /** What the server has sent to the player so far. */
    public static List<Object> received(ServerPlayer player) {
        return Network.getReceived(player.getUUID());
    }

    /** Disables the plugin and saves the world data. */
    public static void stop() {
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        startServer(Path.of(args.length > 0 ? args[0] : "run/server"));
        ServerPlayer alice = join("Alice");
        ServerPlayer bob = join("Bob");
        op("Alice");
        command(alice, "/jmwaypoint Home");
        System.out.println("Server up: JourneyMap " + Journeymap.VERSION + " on " + server.getBukkitVersion()
                + "; Alice (admin=" + PermissionsManager.getInstance().canServerAdmin(alice) + ") got "
                + received(alice).size() + " packets and '" + alice.getMessages().getLast().getString()
                + "'; Bob (admin=" + PermissionsManager.getInstance().canServerAdmin(bob) + ") got " + received(bob).size() + " packets");
        stop();
    }
}
