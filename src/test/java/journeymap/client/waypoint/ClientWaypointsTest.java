/*
 * Starts the client either against the example server or against a world whose server lacks the
 * mod. Checks where saved waypoints land and how the waypoint store, group store and scope cache
 * change as server packets arrive. Without the mod, saves go to waypoints.dat in the world
 * directory; after a handshake the backend is remote and the local waypoints leave the store.
 * Scope replies replace the waypoints and groups of their scope, GLOBAL ones overlay the active
 * scope, and PENDING replies only fill the snapshot cache.
 */
package journeymap.client.waypoint;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import journeymap.client.JourneymapClient;
import journeymap.client.JourneymapClientStart;
import journeymap.client.io.FileHandler;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;
import journeymap.example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** C1: the client start, its join to the example server, and the rules of the client's waypoint stores. */
class ClientWaypointsTest {
    @TempDir
    Path dir;
    /**
     * Client waypoint singleton; the tests read its contents through guids().
     */
    final WaypointStore store = WaypointStore.getInstance();

    /**
     * Every test waypoint shares one overworld position, so only the names and their guids tell
     * them apart.
     */
    static ClientWaypointImpl wp(String name) {
        return new ClientWaypointImpl(new WaypointImpl(name, new BlockPos(1, 64, 2), "minecraft:overworld"));
    }

    /**
     * Encodes with the client waypoint codec, the form scope replies carry; getOrThrow fails the
     * test on an encoding error.
     */
    static CompoundTag tag(ClientWaypointImpl wp) {
        return (CompoundTag) ClientWaypointImpl.CODEC.encodeStart(NbtOps.INSTANCE, wp).getOrThrow();
    }

    Set<String> guids() {
        return store.getAll().stream().map(WaypointImpl::getGuid).collect(Collectors.toSet());
    }

    /** A world whose server has no mod: the client started and joined it. */
    Minecraft joinVanilla() {
        // init runs before the server data is set and onJoin runs last, so the join sees a server
        // without the mod; no level or player is created.
        Minecraft mc = new Minecraft(dir.toFile());
        JourneymapClientStart.init();
        mc.currentServer = new ServerData("Vanilla", "localhost");
        JourneymapClientStart.onJoin();
        return mc;
    }

    /**
     * Alice starts with the SELF and PENDING scopes and gains GLOBAL once made operator. SELF
     * saves reach her server record and the GLOBAL save reaches the global data. After an empty
     * scope load clears the store, one SELF request brings back all three waypoints, with Spawn as
     * the only global overlay.
     */
    @Test
    void joinedClientHoldsTheServersScopesPermissionsAndWaypoints() throws Exception {
        Example.startServer(dir.resolve("server"));
        Example.startClient(dir.resolve("client"));
        ServerPlayer alice = Example.joinClient("Alice");
        assertEquals(Set.of("SELF", "PENDING"), store.getAvailableScopes().stream().map(d -> d.scope().type().name()).collect(Collectors.toSet()));
        assertTrue(WaypointHandler.getInstance().getBackend().isRemote());
        Example.op("Alice");
        ClientWaypointImpl home = wp("Home"), mine = wp("Mine"), spawn = wp("Spawn");
        store.save(home, true, WaypointScope.self());
        store.save(mine, true, WaypointScope.self());
        store.save(spawn, true, WaypointScope.global());
        try {
            assertEquals(Set.of(home.getGuid(), mine.getGuid()), PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().keySet());
            assertTrue(GlobalWaypointData.getGlobalWaypointData().getWaypoints().containsKey(spawn.getGuid()));
            store.loadFromServerScope(List.of());
            JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest("SELF", "");
            assertEquals(Set.of(home.getGuid(), mine.getGuid(), spawn.getGuid()), guids());
            assertTrue(store.isGlobalOverlayWaypoint(spawn.getGuid()) && !store.isGlobalOverlayWaypoint(home.getGuid()));
            assertTrue(JourneymapClient.getInstance().getStateHandler().isServerAdmin());
            assertEquals(Set.of("SELF", "PENDING", "GLOBAL"), store.getAvailableScopes().stream().map(d -> d.scope().type().name()).collect(Collectors.toSet()));
        } finally {
            Example.stop();
        }
    }

    /**
     * The save writes waypoints.dat in the world directory at once; a second onJoin reloads Home
     * and keeps the Default group. The handshake switches to the remote backend and empties the
     * store until a scope reply arrives.
     */
    @Test
    void withoutTheModOnTheServerWaypointsStayInTheWorldsFileUntilAHandshake() {
        Minecraft mc = joinVanilla();
        assertFalse(WaypointHandler.getInstance().getBackend().isRemote());
        ClientWaypointImpl home = wp("Home");
        store.save(home, true, WaypointScope.self());
        assertTrue(new WaypointFileDAO(new File(FileHandler.getJMWorldDir(mc), "waypoints.dat")).getWaypoints().containsKey(home.getGuid()));
        JourneymapClientStart.onJoin();
        assertEquals(Set.of(home.getGuid()), guids());
        assertNotNull(WaypointGroupStore.getInstance().getNullable(WaypointGroupStore.DEFAULT.getGuid()));

        new ClientPacketHandler().onHandshake(new HandshakePacket("6.0.0"));
        assertTrue(WaypointHandler.getInstance().getBackend().isRemote());
        assertTrue(store.getAll().isEmpty());
    }

    /**
     * A second SELF reply replaces B for A and drops the Mine group. The GLOBAL set, waypoint S
     * and the Server group, stays overlaid, and Default is kept. A PENDING reply leaves the store
     * as it was and goes into the snapshot cache keyed by the player's UUID, keeping its
     * pendingFrom.
     */
    @Test
    void scopeRepliesReplaceTheStoresAndTheGlobalScopeOverlaysTheActiveOne() {
        joinVanilla();
        ClientPacketHandler handler = JourneymapClient.getInstance().getPacketHandler();
        handler.onHandshake(new HandshakePacket("6.0.0"));
        ClientWaypointImpl a = wp("A"), b = wp("B"), s = wp("S"), p = wp("P");
        WaypointGroupImpl mine = new WaypointGroupImpl("journeymap", "Mine"), server = new WaypointGroupImpl("journeymap", "Server");
        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("SELF", "", List.of(group(mine)), List.of(tag(a))));
        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("GLOBAL", "", List.of(group(server)), List.of(tag(s))));
        assertEquals(Set.of(a.getGuid(), s.getGuid()), guids());
        // Groups received through the GLOBAL scope are locked on the client.
        assertTrue(WaypointGroupStore.getInstance().get(server.getGuid()).isLocked());

        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("SELF", "", List.of(), List.of(tag(b))));
        assertEquals(Set.of(b.getGuid(), s.getGuid()), guids());
        assertNull(WaypointGroupStore.getInstance().getNullable(mine.getGuid()));
        assertTrue(WaypointGroupStore.getInstance().isGlobalOverlayGroup(server.getGuid()));
        assertNotNull(WaypointGroupStore.getInstance().getNullable(WaypointGroupStore.DEFAULT.getGuid()));

        CompoundTag pending = tag(p);
        pending.putString("pendingFrom", "Bob");
        UUID me = UUID.randomUUID();
        handler.onWaypointScopeResponse(new WaypointScopeResponsePacket("PENDING", me.toString(), List.of(), List.of(pending)));
        assertEquals(Set.of(b.getGuid(), s.getGuid()), guids());
        assertEquals("Bob", WaypointScopeSnapshotCache.get(WaypointScope.pending(me)).waypoints().get(p.getGuid()).getPendingFrom());

        // Pushes edit the stores in place: DELETE removes B from SELF, and UPSERT puts A, dropped
        // by the earlier SELF reply, back as a GLOBAL overlay waypoint.
        handler.onWaypointPush(new WaypointPushPacket(WaypointPushPacket.Action.DELETE, "SELF", "", null, List.of(b.getGuid())));
        handler.onWaypointPush(new WaypointPushPacket(WaypointPushPacket.Action.UPSERT, "GLOBAL", "", List.of(tag(a)), null));
        assertEquals(Set.of(a.getGuid(), s.getGuid()), guids());
        assertTrue(store.isGlobalOverlayWaypoint(a.getGuid()));
    }

    /**
     * Encodes a group with the V1 group codec, the form scope replies carry.
     */
    static CompoundTag group(WaypointGroupImpl g) {
        return (CompoundTag) WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(NbtOps.INSTANCE, g).getOrThrow();
    }
}
