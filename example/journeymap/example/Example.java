package journeymap.example;

import commonnetwork.api.Dispatcher;
import commonnetwork.api.Network;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import journeymap.client.JourneymapClient;
import journeymap.client.JourneymapClientStart;
import journeymap.common.Journeymap;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plays the hosts: starts the stand-in Paper server with the plugin, the stand-in game client with
 * the mod's client start, and joins players. Each step is a public static method, so a run
 * (jshell on the class path) can go on from any of them.
 */
public class Example {
    /**
     * Set by the start methods and read by every other step, so startServer must run before join,
     * op, command or stop, and startClient must run before joinClient or chat.
     */
    public static CraftServer server;
    public static JavaPlugin plugin;
    public static Minecraft client;

    /** Builds the server on a world folder, loads other plugins' jars and the plugin, finishes loading. */
    public static CraftServer startServer(Path worldDir, File... pluginJars) throws Exception {
        server = new CraftServer(new MinecraftServer(worldDir));
        for (File jar : pluginJars) server.getPluginManager().loadPlugin(jar);
        // Other plugins' jars are loaded before this plugin, and finishLoading runs only after
        // both.
        plugin = server.loadPlugin();
        server.finishLoading();
        return server;
    }

    /** A player joins (offline-mode UUID from the name). */
    public static ServerPlayer join(String name) {
        // The same name always gives the same name-based UUID (MD5 of "OfflinePlayer:" plus the
        // name in UTF-8), so a player who joins again is the same player.
        return server.join(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Builds the game client on its folder and runs the mod's client start. */
    public static Minecraft startClient(Path gameDir) {
        client = new Minecraft(gameDir.toFile());
        JourneymapClientStart.init();
        return client;
    }

    /**
     * A player joins the server from the game client: the client gets its connection, level and
     * player, the mod's join hook runs, what the server sent at the join reaches the client, and
     * the chunk under the player loads.
     */
    public static ServerPlayer joinClient(String name) {
        ServerPlayer player = join(name);
        client.currentServer = new ServerData("Example server", "localhost");
        client.connection = new ClientPacketListener();
        client.level = new ClientLevel(-64, 384);
        client.player = new LocalPlayer(player.getGameProfile(), client.level);
        // The connection, level and player are set before the join hook runs, because the hook
        // works on this game client.
        Network.setLocalClient(player);
        JourneymapClientStart.onJoin();
        // The join packets are copied, then the record is cleared, then they are delivered. This
        // happens after onJoin, so its state reset cannot override what they set.
        List<Object> sent = List.copyOf(received(player));
        Network.clearReceived(player.getUUID());
        sent.forEach(packet -> Dispatcher.sendToClient(packet, player));
        JourneymapClientStart.onChunkLoad(0, 0);
        return player;
    }

    /** The client's player types a line in chat and presses Enter (a command starts with "/"). */
    public static void chat(String line) {
        // An empty chat box is opened first so the typed line and Enter go to it.
        client.setScreen(new ChatScreen("", false));
        client.type(line);
        client.pressKey(KeyEvent.KEY_ENTER, 0);
    }

    /**
     * Grants operator status through the server console, as the op command would.
     */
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

    /**
     * Arguments are the server folder, then the client folder, each defaulting under run/. Alice
     * joins through the client and is opped before her command. Bob joins on the server only.
     */
    public static void main(String[] args) throws Exception {
        startServer(Path.of(args.length > 0 ? args[0] : "run/server"));
        startClient(Path.of(args.length > 1 ? args[1] : "run/client"));
        ServerPlayer alice = joinClient("Alice");
        ServerPlayer bob = join("Bob");
        op("Alice");
        command(alice, "/jmwaypoint Home");
        // getLast throws if Alice has no messages. Her last one is expected to be the reply to her
        // command.
        System.out.println("Server up: JourneyMap " + Journeymap.VERSION + " on " + server.getBukkitVersion()
                + "; Alice (admin=" + PermissionsManager.getInstance().canServerAdmin(alice) + ") got "
                + received(alice).size() + " packets and '" + alice.getMessages().getLast().getString()
                + "'; Bob (admin=" + PermissionsManager.getInstance().canServerAdmin(bob) + ") got " + received(bob).size() + " packets"
                + "; Alice's client: admin=" + JourneymapClient.getInstance().getStateHandler().isServerAdmin() + ", "
                + WaypointStore.getInstance().getAvailableScopes().size() + " scopes, " + WaypointStore.getInstance().getAll().size() + " waypoints");
        stop();
    }
}
