package journeymap.common;

import journeymap.api.server.impl.ServerOptionsDisplayFactory;
import journeymap.api.services.Services;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.common.config.PaperConfig;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.network.PacketManager;
import journeymap.common.network.dispatch.NetworkDispatcher;
import journeymap.common.network.handler.ServerWaypointHandler;
import journeymap.common.util.PermissionsManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's common core on the server: registers the packets, holds the waypoint service and
 * the dispatcher, and runs the server start and stop steps.
 */
public class Journeymap
{
    public static final String MOD_ID = "journeymap";
    public static final String VERSION = "6.0.0";
    private static final Logger LOGGER = LogManager.getLogger("journeymap");
    private static Journeymap instance;

    private final ServerWaypointHandler serverWaypointHandler = new ServerWaypointHandler();
    private final NetworkDispatcher dispatcher = new NetworkDispatcher();

    public Journeymap()
    {
        // getInstance returns null until this constructor has run.
        instance = this;
        // Packets are registered as soon as the core is created, before any server starts.
        PacketManager.init();
    }

    public static Journeymap getInstance()
    {
        return instance;
    }

    public static Logger getLogger()
    {
        return LOGGER;
    }

    public ServerWaypointHandler getServerWaypointHandler()
    {
        return serverWaypointHandler;
    }

    public NetworkDispatcher getDispatcher()
    {
        return dispatcher;
    }

    /** Loads the stored waypoints and player settings. */
    public void serverStarting(MinecraftServer server)
    {
        LOGGER.info("JourneyMap {} starting on {} {}", VERSION, Services.COMMON_SERVICE.getLoader(), Services.COMMON_SERVICE.getLoaderVersion());
        // Calling these getters loads each store before players join.
        GlobalWaypointData.getGlobalWaypointData();
        PlayerWaypointData.getPlayerWaypointData();
        PlayerData.getPlayerData();
    }

    /**
     * Creates and initializes the server plugins that the platform's plugin scan found, then turns
     * the options they register into the addons' config groups.
     */
    public void serverStarted(MinecraftServer server)
    {
        for (Class<?> pluginClass : Services.COMMON_SERVICE.getServerPluginScanResult())
        {
            try
            {
                // The class needs a no-argument constructor it can reach. A class that is not an
                // IServerPlugin throws ClassCastException, which the catch below takes.
                IServerPlugin plugin = (IServerPlugin) pluginClass.getDeclaredConstructor().newInstance();
                plugin.initialize();
                LOGGER.info("Initialized server plugin {} ({})", plugin.getModId(), pluginClass.getName());
            }
            catch (Exception | LinkageError e)
            {
                LOGGER.error("Could not initialize server plugin {}: {}", pluginClass.getName(), e.toString());
            }
        }
        try
        {
            // Runs after every plugin has initialized, so all of their options are registered. A
            // failure is logged and the server keeps starting.
            ServerOptionsDisplayFactory.buildAndRegister();
        }
        catch (RuntimeException e)
        {
            LOGGER.error("Could not register the server plugins' options: {}", e.toString());
        }
    }

    public void setAdminConfig(PaperConfig config)
    {
        PermissionsManager.getInstance().setConfig(config);
    }

    public void serverStopping(MinecraftServer server)
    {
        LOGGER.info("JourneyMap stopping");
    }

    /** A player joined: their settings are stored, and they get the handshake and the join data. */
    public void onPlayerJoin(ServerPlayer player)
    {
        // Makes sure the player has a settings entry before anything is sent.
        PlayerData.getPlayerData().getPlayer(player);
        // The handshake goes before the join data, so the client switches to the server's
        // waypoints before the global scope reaches it.
        dispatcher.sendHandshake(player);
        sendJoinData(player);
    }

    /** The player's permissions, the scopes they may open and the global waypoints. */
    public void sendJoinData(ServerPlayer player)
    {
        // The admin check is made once and used for both the permissions and the scopes.
        boolean admin = PermissionsManager.getInstance().canServerAdmin(player);
        dispatcher.sendClientPermissions(player, admin);
        dispatcher.sendAvailableScopes(player, admin);
        serverWaypointHandler.sendGlobalScopeToPlayer(player);
    }
}
