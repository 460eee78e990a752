package journeymap.client.waypoint;

import java.io.File;
import java.util.Optional;

import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.waypoint.WaypointDAO;
import journeymap.common.waypoint.WaypointBackend;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointStore;
import journeymap.common.waypoint.predefined.AllWaypointsGroup;
import journeymap.common.waypoint.predefined.DeathWaypointGroup;
import journeymap.common.waypoint.predefined.LockedGroup;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/**
 * Chooses where the client's waypoints live: on the server when it has the mod (it sent its
 * handshake), else in the world's waypoints file.
 */
public class WaypointHandler {
    private static final WaypointHandler INSTANCE = new WaypointHandler();
    private final WaypointBackend local = new LocalWaypointBackend();
    private final WaypointBackend remote = new RemoteWaypointBackend();
    private WaypointDAO dao;
    private boolean serverHasMod;

    public static WaypointHandler getInstance() {
        return INSTANCE;
    }

    public WaypointBackend getBackend() {
        // Chosen on each call, so callers switch to the server as soon as the handshake arrives.
        return serverHasMod ? remote : local;
    }

    public WaypointDAO getDao() {
        return dao;
    }

    /** A world was joined: local until the server's handshake; the stores load the world's waypoints file. */
    public void onJoin(File worldDir) {
        // Each join starts local, so a previous server's handshake does not carry over.
        serverHasMod = false;
        dao = new WaypointFileDAO(new File(worldDir, "waypoints.dat"));
        // The DAO is replaced before the stores reset, since they load from it. The previous
        // world's snapshots and pending callbacks are dropped.
        WaypointScopeSnapshotCache.clear();
        WaypointGroupStore.getInstance().reset();
        WaypointStore.getInstance().reset();
    }

    /** The server has the mod: from now on its scopes fill the stores. */
    public void onServerHandshake() {
        serverHasMod = true;
        // Only the waypoint store is reset; the groups loaded at join stay.
        WaypointStore.getInstance().reset();
    }

    /** A waypoint from its NBT, with the sender's name on a pending share; null when it does not decode. */
    public static ClientWaypointImpl decodeWaypoint(CompoundTag tag) {
        ClientWaypointImpl wp = ClientWaypointImpl.CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(null);
        if (wp != null) {
            // A tag without pendingFrom leaves it null.
            wp.setPendingFrom(tag.getString("pendingFrom").orElse(null));
        }
        return wp;
    }

    /** A group from its NBT; the predefined groups come back as their own classes. Null when it does not decode. */
    public static WaypointGroupImpl decodeGroup(CompoundTag tag) {
        WaypointGroupImpl g = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(null);
        if (g == null) {
            return null;
        }
        // Optional.of throws on null, so a decoded group needs a description and a colour.
        Optional<String> description = Optional.of(g.getDescription());
        Optional<Integer> color = Optional.of(g.getColor());
        // Matched by guid, so a stored predefined group keeps its own class and behaviour while
        // carrying its saved fields.
        if (g.getGuid().equals(WaypointGroupStore.ALL.getGuid())) {
            return new AllWaypointsGroup(g.getName(), g.getVersion(), g.getModId(), g.getGuid(), description, color, g.getDefaultIcon(), g.getSettings(), g.getAuthorMessage(), Optional.of(g.getCustomData()));
        }
        if (g.getGuid().equals(WaypointGroupStore.DEATH.getGuid())) {
            return new DeathWaypointGroup(g.getName(), g.getVersion(), g.getModId(), g.getGuid(), description, color, g.getDefaultIcon(), g.getSettings(), g.getAuthorMessage(), Optional.of(g.getCustomData()));
        }
        if (g.getGuid().equals(WaypointGroupStore.TEMP.getGuid())) {
            // The locked group also keeps its image name.
            return new LockedGroup(g.getName(), g.getVersion(), g.getModId(), g.getGuid(), description, color, g.getDefaultIcon(), g.getSettings(), g.getAuthorMessage(), g.getImageName(), Optional.of(g.getCustomData()));
        }
        return g;
    }
}
