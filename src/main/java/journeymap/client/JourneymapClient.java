/*
 * A client singleton, created on first request, that owns the eight config groups, the packet
 * handler, the network dispatcher and the server permission state. The config fields stay null
 * until loadConfigProperties runs. The config getters and getRenderDistance therefore only work
 * after that call, which the client start makes first. Work for the game thread goes through
 * queueMainThreadTask, which can chain one task to the next.
 */
package journeymap.client;

import journeymap.client.properties.CoreProperties;
import journeymap.client.properties.FullMapProperties;
import journeymap.client.properties.MiniMapProperties;
import journeymap.client.properties.RenderingProperties;
import journeymap.client.properties.TopoProperties;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.properties.WebMapProperties;
import journeymap.client.task.main.IMainThreadTask;
import journeymap.common.network.dispatch.NetworkDispatcher;
import journeymap.common.network.handler.ClientPacketHandler;

import net.minecraft.client.Minecraft;

/**
 * The mod's client core; holds the config groups, the packet handling, the sends to the server
 * and what the server allows.
 */
public class JourneymapClient
{
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static JourneymapClient instance;

    private CoreProperties coreProperties;
    private FullMapProperties fullMapProperties;
    /**
     * There are two separate minimap config groups, numbered 1 and 2, which getMiniMapProperties
     * looks up.
     */
    private MiniMapProperties miniMapProperties1;
    private MiniMapProperties miniMapProperties2;
    private TopoProperties topoProperties;
    private WaypointProperties waypointProperties;
    private WebMapProperties webMapProperties;
    private RenderingProperties renderingProperties;
    /**
     * These three are built together with the instance, so unlike the config groups they are never
     * null.
     */
    private final ClientPacketHandler packetHandler = new ClientPacketHandler();
    private final NetworkDispatcher dispatcher = new NetworkDispatcher();
    private final InternalStateHandler stateHandler = new InternalStateHandler();

    public static JourneymapClient getInstance()
    {
        if (instance == null)
        {
            instance = new JourneymapClient();
        }
        return instance;
    }

    /** Loads every config group from its file (writing the defaults where there is none). */
    public void loadConfigProperties()
    {
        (coreProperties = new CoreProperties()).load();
        (fullMapProperties = new FullMapProperties()).load();
        (miniMapProperties1 = new MiniMapProperties(1)).load();
        (miniMapProperties2 = new MiniMapProperties(2)).load();
        (topoProperties = new TopoProperties()).load();
        (waypointProperties = new WaypointProperties()).load();
        (webMapProperties = new WebMapProperties()).load();
        (renderingProperties = new RenderingProperties()).load();
    }

    public ClientPacketHandler getPacketHandler()
    {
        return packetHandler;
    }

    public NetworkDispatcher getDispatcher()
    {
        return dispatcher;
    }

    public InternalStateHandler getStateHandler()
    {
        return stateHandler;
    }

    /** Runs the task on the client thread, then queues the task it returns, if any. */
    public void queueMainThreadTask(IMainThreadTask task)
    {
        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> {
            // The task returns its follow-up step, which goes through queueMainThreadTask again,
            // so work can be split into steps; a null return ends the chain.
            IMainThreadTask next = task.perform(mc, this);
            if (next != null)
            {
                queueMainThreadTask(next);
            }
        });
    }

    public CoreProperties getCoreProperties()
    {
        return coreProperties;
    }

    public FullMapProperties getFullMapProperties()
    {
        return fullMapProperties;
    }

    /** The minimap of that id (1 or 2), else null. */
    public MiniMapProperties getMiniMapProperties(int id)
    {
        // Any other id, for example 0 or 3, gives null, so callers must check the result.
        return id == 1 ? miniMapProperties1 : id == 2 ? miniMapProperties2 : null;
    }

    public TopoProperties getTopoProperties()
    {
        return topoProperties;
    }

    public WaypointProperties getWaypointProperties()
    {
        return waypointProperties;
    }

    public WebMapProperties getWebMapProperties()
    {
        return webMapProperties;
    }

    public RenderingProperties getRenderingProperties()
    {
        return renderingProperties;
    }

    /** The cave or surface render distance in chunks; a setting of 0 follows the game's. */
    public int getRenderDistance(boolean cave)
    {
        // Picks the cave setting when cave is true, else the surface setting, and reads its
        // current value.
        int distance = (cave ? coreProperties.renderDistanceCaveMax : coreProperties.renderDistanceSurfaceMax).get();
        // Any value of 0 or below falls back to the game. For example, a setting of 0 with the
        // game's effective distance at 12 returns 12, while a setting of 8 returns 8.
        return distance > 0 ? distance : Minecraft.getInstance().options.getEffectiveRenderDistance();
    }
}
