/*
 * Drives the example server end to end through the packets and commands a client would send, and
 * checks what is stored, answered and pushed. It covers startup registration and shutdown, the
 * waypoint command, scope requests with admin checks, and creating, moving and deleting waypoints
 * in SELF, GLOBAL and USER scope. It also covers global waypoints with per-player hiding,
 * persistence across a restart, listeners cancelling actions, the global-only setting, and
 * permission resends on op and deop. Alice is the operator and Bob a plain player unless a test
 * ops Bob. Replies are read from the packets recorded for each player, so many checks depend on
 * which packet of a type arrived last.
 */
package journeymap.paper;

import commonnetwork.api.Network;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import journeymap.api.v2.common.event.common.WaypointEvent;
import journeymap.api.v2.common.event.common.WaypointGroupTransferEvent;
import journeymap.api.services.EventBus;
import journeymap.api.v2.common.event.impl.EventFactory;
import journeymap.api.v2.common.event.impl.JourneyMapEvent;
import journeymap.api.v2.server.event.GlobalWaypointEvent;
import journeymap.common.Journeymap;
import journeymap.common.command.CreateWaypoint;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.nbt.PlayerData;
import journeymap.common.network.packets.*;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.network.packets.crud.WaypointCrudResult;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.example.Example;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static journeymap.paper.ServerHarness.*;
import static org.junit.jupiter.api.Assertions.*;

class ServerJobsTest {
    @TempDir
    Path dir;
    ServerHarness h;
    /**
     * Reassigned after the restart in s11, because the player objects change when the server comes
     * back.
     */
    ServerPlayer alice, bob;

    @BeforeEach
    void start() throws Exception {
        h = new ServerHarness(dir);
        alice = h.alice;
        bob = h.bob;
    }

    @AfterEach
    void stop() {
        // Listeners registered under the id test are removed first, so a cancelling subscriber
        // from one test cannot affect the next.
        EventFactory.getInstance().get(WaypointEvent.class).unsubscribe("test");
        EventFactory.getInstance().get(GlobalWaypointEvent.class).unsubscribe("test");
        EventFactory.getInstance().get(WaypointGroupTransferEvent.class).unsubscribe("test");
        // Stops only while HandshakePacket is still registered, so tests that already stopped the
        // server are not stopped a second time.
        if (Network.isRegistered(HandshakePacket.class)) Example.stop();
    }

    @Test
    void s1StartRegistersEverythingAndStopClosesTheNetwork() {
        assertNotNull(Journeymap.getInstance());
        assertTrue(Example.server.getServer().getCommands().getDispatcher().getRoots().stream()
                .anyMatch(r -> r.getLiteral().equals(CreateWaypoint.COMMAND)));
        // the admin config is read from the plugin's config once the server has loaded
        Example.plugin.getConfig().set("admins", List.of("bob"));
        assertTrue(PermissionsManager.getInstance().canServerAdmin(bob));
        Example.stop();
        // After stop, the player data file exists on disk, and any further send throws
        // IllegalStateException because the network is closed.
        assertTrue(Files.exists(dir.resolve("data/journeymap/player_data.dat")));
        assertThrows(IllegalStateException.class, () -> send(alice, new WaypointScopeRequestPacket("SELF", "")));
    }

    @Test
    void s5AllPacketTypesAreRegisteredAtStart() {
        // Every packet type the server should know at start; the simple name in the failure
        // message shows which one is missing.
        for (Class<?> c : List.of(ServerAdminRequestPropPacket.class, ServerAdminSavePropPacket.class, ClientPermissionsPacket.class,
                ServerPlayerLocationPacket.class, TeleportPacket.class, MultiplayerOptionsPacket.class, ChunkOverlayPacket.class,
                RemovePlayerPacket.class, CommonPacket.class, WorldIdPacket.class, WaypointPacket.class, HandshakePacket.class,
                WaypointScopeRequestPacket.class, WaypointScopeResponsePacket.class, WaypointCrudRequestPacket.class,
                WaypointCrudResponsePacket.class, WaypointPushPacket.class, WaypointAvailableScopesPacket.class,
                WaypointShareTargetsResponsePacket.class, WaypointShareOperationPacket.class, WaypointNotificationPacket.class,
                WaypointSettingsResponsePacket.class, WaypointSettingsUpdatePacket.class, GlobalWaypointVisibilityPacket.class,
                WaypointQueryPacket.class)) {
            assertTrue(Network.isRegistered(c), c.getSimpleName());
        }
    }

    @Test
    void s2CommandStoresAWaypointAndRepliesToBadArguments() {
        Example.command(alice, "/jmwaypoint \"Home Base\" 10 64 -20");
        // Alice had no waypoints before this, so the first stored value is the one the command
        // just made.
        WaypointImpl wp = record(alice).getWaypoints().values().iterator().next();
        assertEquals("Home Base", wp.getName());
        assertEquals(-20, wp.getZ());
        assertEquals("minecraft:overworld", wp.getPrimaryDimension());
        assertEquals("Waypoint 'Home Base' created at 10, 64, -20", lastMessage(alice));
        // The new waypoint is also pushed to Alice, carrying the same guid as the stored copy.
        assertEquals(wp.getGuid(), last(alice, WaypointPushPacket.class).getWaypoints().getFirst().getString("guid").orElseThrow());

        // A non-integer coordinate and a missing coordinate are both answered in chat, and neither
        // adds a waypoint, so the count stays at one.
        Example.command(alice, "/jmwaypoint Home ten 64 1");
        assertTrue(lastMessage(alice).contains("Invalid integer 'ten'"), lastMessage(alice));
        Example.command(alice, "/jmwaypoint Home 1 2");
        assertTrue(lastMessage(alice).startsWith("Unknown or incomplete command"), lastMessage(alice));
        assertEquals(1, record(alice).getWaypoints().size());
    }

    @Test
    void s6ScopesAnsweredAndGlobalAndUserOnlyForAdmins() {
        // Bob stores one waypoint in his own scope first; the recorded packets are then cleared so
        // only replies to the requests below are read.
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(waypoint("Mine", "journeymap_default"))), "SELF", null));
        clear(alice, bob);

        // A non-admin asking for GLOBAL, or for another player's USER scope, gets an empty answer
        // rather than an error.
        send(bob, new WaypointScopeRequestPacket("GLOBAL", ""));
        WaypointScopeResponsePacket refused = last(bob, WaypointScopeResponsePacket.class);
        assertTrue(refused.getGroups().isEmpty() && refused.getWaypoints().isEmpty());
        send(bob, new WaypointScopeRequestPacket("USER", alice.getStringUUID()));
        assertTrue(last(bob, WaypointScopeResponsePacket.class).getWaypoints().isEmpty());

        send(alice, new WaypointScopeRequestPacket("GLOBAL", ""));
        // The GLOBAL answer sent to an admin lists the default global group first.
        assertEquals("journeymap_global_default", last(alice, WaypointScopeResponsePacket.class).getGroups().getFirst().getString("guid").orElseThrow());
        send(alice, new WaypointScopeRequestPacket("USER", bob.getStringUUID()));
        // Asking for Bob's USER scope yields two replies, USER then GLOBAL, so the USER answer is
        // the second to last.
        List<WaypointScopeResponsePacket> replies = all(alice, WaypointScopeResponsePacket.class);
        WaypointScopeResponsePacket user = replies.get(replies.size() - 2);
        assertEquals("USER", user.getScopeType());
        assertEquals("Mine", user.getWaypoints().getFirst().getString("name").orElseThrow());
        assertEquals("GLOBAL", replies.getLast().getScopeType());

        clear(bob);
        // Even a plain player asking for SELF receives a GLOBAL answer after it, in that order.
        send(bob, new WaypointScopeRequestPacket("SELF", ""));
        assertEquals(List.of("SELF", "GLOBAL"), all(bob, WaypointScopeResponsePacket.class).stream().map(WaypointScopeResponsePacket::getScopeType).toList());
    }

    @Test
    void s7CrudInEachScopeIsStoredAnsweredAndPushed() {
        WaypointGroupImpl group = new WaypointGroupImpl("journeymap", "Caves");
        // Encoded once and resent several times; each save recreates the group under the same
        // guid.
        CompoundTag groupNbt = (CompoundTag) journeymap.common.codecs.WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC
                .encodeStart(net.minecraft.nbt.NbtOps.INSTANCE, group).getOrThrow();
        WaypointImpl wp = waypoint("Cave", "journeymap_default");
        // Order matters: the group and the waypoint must both exist before the transfer moves the
        // waypoint into the group.
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveGroup(groupNbt), "SELF", ""));
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(wp)), "SELF", ""));
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.TransferWaypoint(wp.getGuid(), group.getGuid()), "SELF", ""));
        assertEquals(group.getGuid(), record(bob).getWaypoints().get(wp.getGuid()).getGroupId());
        assertInstanceOf(WaypointCrudResult.IdSuccess.class, last(bob, WaypointCrudResponsePacket.class).getResult());
        // a group deleted without its waypoints leaves them in the default group
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteGroup(group.getGuid(), false), "SELF", ""));
        assertEquals("journeymap_default", record(bob).getWaypoints().get(wp.getGuid()).getGroupId());
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveGroup(groupNbt), "SELF", ""));
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.TransferWaypoint(wp.getGuid(), group.getGuid()), "SELF", ""));
        // Deleting with true removes the group together with its waypoints, leaving Bob's record
        // empty.
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteGroup(group.getGuid(), true), "SELF", ""));
        assertTrue(record(bob).getGroups().isEmpty() && record(bob).getWaypoints().isEmpty());

        // a non-admin may not touch global data
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(wp)), "GLOBAL", ""));
        // A refusal comes back as a Failure result in the CRUD response; the cast fails the test
        // if a success came back instead.
        WaypointCrudResult.Failure failure = (WaypointCrudResult.Failure) last(bob, WaypointCrudResponsePacket.class).getResult();
        assertTrue(failure.errorMessage().contains("admin"));
        // Bob aiming at Alice's USER scope is refused with a message ending in "for USER scope",
        // and neither refusal stored a global waypoint.
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteWaypoint(wp.getGuid()), "USER", alice.getStringUUID()));
        assertTrue(((WaypointCrudResult.Failure) last(bob, WaypointCrudResponsePacket.class).getResult()).errorMessage().endsWith("for USER scope"));
        assertTrue(GlobalWaypointData.getGlobalWaypointData().getWaypoints().isEmpty());

        // an admin edits Bob's waypoints; Bob sees them in his own scope
        clear(bob);
        // Alice writes into Bob's data through the USER scope, and Bob receives the change pushed
        // under his own SELF scope.
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(wp)), "USER", bob.getStringUUID()));
        assertTrue(record(bob).getWaypoints().containsKey(wp.getGuid()));
        assertEquals("SELF", last(bob, WaypointPushPacket.class).getScopeType());
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveGroup(groupNbt), "USER", bob.getStringUUID()));
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.TransferWaypoint(wp.getGuid(), group.getGuid()), "USER", bob.getStringUUID()));
        // The same group delete without waypoints as above, now done by an admin on Bob's behalf,
        // again returns the waypoint to journeymap_default.
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteGroup(group.getGuid(), false), "USER", bob.getStringUUID()));
        assertEquals("journeymap_default", record(bob).getWaypoints().get(wp.getGuid()).getGroupId());
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteWaypoint(wp.getGuid()), "USER", bob.getStringUUID()));
        // A delete pushes only the guid of the removed waypoint.
        assertEquals(List.of(wp.getGuid()), last(bob, WaypointPushPacket.class).getGuids());
        assertTrue(record(bob).getWaypoints().isEmpty());
    }

    @Test
    void s8And9GlobalWaypointsReachJoiningPlayersAndEveryoneAndCanBeHiddenPerPlayer() {
        // with no global group left enabled, everyone (also Bob, refused GLOBAL) still gets the (empty) filtered answer
        WaypointGroupImpl off = new WaypointGroupImpl("journeymap", "Global", "journeymap_global_default");
        // A disabled copy saved under the default global group's guid leaves no enabled global
        // group.
        off.setEnabled(false);
        send(bob, new WaypointScopeRequestPacket("GLOBAL", ""));
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveGroup(nbt(off)), "GLOBAL", ""));
        assertTrue(last(bob, WaypointScopeResponsePacket.class).getGroups().isEmpty());
        WaypointImpl wp = waypoint("Spawn", "journeymap_global_default");
        // The waypoint still reaches Bob as a push even though its group is disabled.
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(wp)), "GLOBAL", ""));
        assertEquals(wp.getGuid(), last(bob, WaypointPushPacket.class).getWaypoints().getFirst().getString("guid").orElseThrow());

        // A player joining now receives, in order, the handshake, his permissions, the scopes he
        // may use, and the GLOBAL answer carrying Spawn; the fixed indexes below depend on that
        // order.
        ServerPlayer carol = join("Carol");
        List<Object> joined = Network.getReceived(carol.getUUID());
        assertInstanceOf(HandshakePacket.class, joined.getFirst());
        assertFalse(((ClientPermissionsPacket) joined.get(1)).isServerAdmin());
        // A plain player is offered only SELF and PENDING.
        assertEquals(List.of("SELF", "PENDING"), ((WaypointAvailableScopesPacket) joined.get(2)).getScopes().stream().map(s -> s.scopeType()).toList());
        assertEquals("Spawn", ((WaypointScopeResponsePacket) joined.get(3)).getWaypoints().getFirst().getString("name").orElseThrow());

        // Bob switches Spawn off for himself; the id is kept in his player data, and his next
        // GLOBAL answer shows the waypoint with settings.enable set to false.
        send(bob, new GlobalWaypointVisibilityPacket(wp.getGuid(), false, true, ""));
        assertTrue(PlayerData.getPlayerData().getNullable(bob.getUUID()).getDisabledGlobalWaypointIds().contains(wp.getGuid()));
        CompoundTag hidden = last(bob, WaypointScopeResponsePacket.class).getWaypoints().getFirst();
        assertEquals(false, hidden.getCompound("settings").orElseThrow().getBoolean("enable").orElseThrow());
        // a mistake: an unknown id changes nothing and gets no reply
        clear(bob);
        send(bob, new GlobalWaypointVisibilityPacket("no-such-guid", false, true, ""));
        assertTrue(Network.getReceived(bob.getUUID()).isEmpty());
        // The unknown id was not added, so Bob's disabled set still holds only Spawn.
        assertEquals(1, PlayerData.getPlayerData().getNullable(bob.getUUID()).getDisabledGlobalWaypointIds().size());

        // an admin viewing GLOBAL keeps the switched-off group through a share notice, an admin's edit of their groups
        // and their own visibility toggle
        send(alice, new WaypointScopeRequestPacket("GLOBAL", ""));
        // Bob shares a waypoint with Alice, is opped, then saves a group into Alice's USER scope,
        // which needs admin rights; after all of this, Alice's latest GLOBAL answer must still
        // lead with the disabled group.
        send(bob, new WaypointShareOperationPacket(new journeymap.common.network.packets.share.WaypointShareOperation.Submit(
                List.of(nbt(waypoint("Gift", "journeymap_default"))), List.of(alice.getStringUUID()), false)));
        Example.op("Bob");
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveGroup(nbt(new WaypointGroupImpl("journeymap", "Mine"))), "USER", alice.getStringUUID()));
        assertEquals(off.getGuid(), last(alice, WaypointScopeResponsePacket.class).getGroups().getFirst().getString("guid").orElseThrow());
        // An admin hiding a waypoint for themselves also gets a GLOBAL answer that keeps the
        // switched-off group.
        send(alice, new GlobalWaypointVisibilityPacket(wp.getGuid(), false, true, ""));
        assertEquals(off.getGuid(), last(alice, WaypointScopeResponsePacket.class).getGroups().getFirst().getString("guid").orElseThrow());
    }

    @Test
    void s11DataSurvivesASaveAndReload() throws Exception {
        WaypointImpl global = waypoint("Spawn", "journeymap_global_default");
        // Four kinds of data are written before the stop: a global waypoint, Bob's own waypoint
        // made by command, a pending share from Alice to Bob, and Bob's settings.
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(global)), "GLOBAL", ""));
        Example.command(bob, "/jmwaypoint Base 5 70 5");
        send(alice, new WaypointShareOperationPacket(new journeymap.common.network.packets.share.WaypointShareOperation.Submit(
                List.of(nbt(waypoint("Gift", "journeymap_default"))), List.of(bob.getStringUUID()), false)));
        send(bob, new WaypointSettingsUpdatePacket(true, false));
        // The stop saves everything, and a new harness on the same directory must load it back.
        Example.stop();

        h = new ServerHarness(dir);
        bob = h.bob;
        assertEquals("Spawn", GlobalWaypointData.getGlobalWaypointData().getWaypoints().get(global.getGuid()).getName());
        assertEquals("Base", record(bob).getWaypoints().values().iterator().next().getName());
        assertEquals("Alice", record(bob).getPendingWaypoints().values().iterator().next().fromPlayerName());
        // Chat notifications read back as false, matching the false sent as the second settings
        // flag.
        assertFalse(PlayerData.getPlayerData().getNullable(bob.getUUID()).isChatNotificationsEnabled());
    }

    @Test
    void s12ListenerSeesAndCancelsAWaypointCreation() {
        List<String> seen = new java.util.ArrayList<>();
        // Records every waypoint event as name:context, and cancels any waypoint named Forbidden
        // and any DELETED event.
        EventFactory.getInstance().get(WaypointEvent.class).subscribe("test", e -> {
            seen.add(e.getWaypoint().getName() + ":" + e.getContext());
            if (e.getWaypoint().getName().equals("Forbidden") || e.getContext() == WaypointEvent.Context.DELETED) e.cancel();
        });
        Example.command(bob, "/jmwaypoint Allowed");
        Example.command(bob, "/jmwaypoint Forbidden");
        // Both commands raise a CREATE event; cancelling the second keeps it out of storage and
        // answers with a chat message and a Failure whose message is rejected.
        assertEquals(List.of("Allowed:CREATE", "Forbidden:CREATE"), seen);
        // An anonymous event type with no subscribers must report no listeners, either in total or
        // for the id test.
        JourneyMapEvent unheard = new JourneyMapEvent(false) {};
        assertFalse(EventBus.hasListeners(unheard) || EventBus.pluginHasListeners("test", unheard));
        assertEquals(List.of("Allowed"), record(bob).getWaypoints().values().stream().map(WaypointImpl::getName).toList());
        assertEquals("Waypoint 'Forbidden' was not created", lastMessage(bob));
        assertEquals("rejected", ((WaypointCrudResult.Failure) last(bob, WaypointCrudResponsePacket.class).getResult()).errorMessage());

        // a cancelled move, player's delete and global delete are refused the same way
        String allowed = record(bob).getWaypoints().keySet().iterator().next();
        WaypointImpl spawn = waypoint("Spawn", "journeymap_global_default");
        WaypointGroupImpl caves = new WaypointGroupImpl("journeymap", "Caves");
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(spawn)), "GLOBAL", ""));
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveGroup(nbt(caves)), "SELF", ""));
        // Global waypoint events and group transfers are now cancelled outright, and the earlier
        // listener already cancels Bob's delete through its DELETED check.
        EventFactory.getInstance().get(GlobalWaypointEvent.class).subscribe("test", GlobalWaypointEvent::cancel);
        EventFactory.getInstance().get(WaypointGroupTransferEvent.class).subscribe("test", WaypointGroupTransferEvent::cancel);
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.TransferWaypoint(allowed, caves.getGuid()), "SELF", ""));
        send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteWaypoint(allowed), "SELF", ""));
        send(alice, new WaypointCrudRequestPacket(new WaypointCrudAction.DeleteWaypoint(spawn.getGuid()), "GLOBAL", ""));
        // The cancelled transfer keeps the waypoint out of Caves, the cancelled global delete
        // leaves Spawn stored, and Alice gets the same rejected failure.
        assertNotEquals(caves.getGuid(), record(bob).getWaypoints().get(allowed).getGroupId());
        assertTrue(GlobalWaypointData.getGlobalWaypointData().getWaypoints().containsKey(spawn.getGuid()));
        assertEquals("rejected", ((WaypointCrudResult.Failure) last(alice, WaypointCrudResponsePacket.class).getResult()).errorMessage());
    }

    @Test
    void globalOnlyPlayersKeepNoWaypointsOfTheirOwnButAdminsDo() {
        // Set on the running plugin's config; the checks below show it applies without a restart.
        Example.plugin.getConfig().set("waypoints.globalOnly", true);
        // Bob tries to save in SELF, PENDING and USER scopes and then by command; nothing is
        // stored, and the command replies with the global-only message.
        for (String scope : List.of("SELF", "PENDING", "USER")) {
            send(bob, new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt(waypoint("Mine", "journeymap_default"))), scope, ""));
        }
        Example.command(bob, "/jmwaypoint Mine");
        assertEquals("Only global waypoints are allowed on this server", lastMessage(bob));
        assertTrue(record(bob).getWaypoints().isEmpty());
        // Alice, an operator, may still keep her own waypoint.
        Example.command(alice, "/jmwaypoint Mine");
        assertEquals(1, record(alice).getWaypoints().size());
        // A player joining under the setting is told it is global-only and is offered PENDING as
        // his only scope.
        ServerPlayer carol = join("Carol");
        assertTrue(last(carol, ClientPermissionsPacket.class).isGlobalWaypointsOnly());
        assertEquals(List.of("PENDING"), last(carol, WaypointAvailableScopesPacket.class).getScopes().stream().map(s -> s.scopeType()).toList());
    }

    @Test
    void opAndDeopResendPermissions() {
        clear(bob);
        // Opping through the example and deopping through a console command each resend
        // ClientPermissionsPacket, and the permissions manager follows each change.
        Example.op("Bob");
        assertTrue(last(bob, ClientPermissionsPacket.class).isServerAdmin());
        assertTrue(PermissionsManager.getInstance().canServerAdmin(bob));
        Example.server.consoleCommand("deop Bob");
        assertFalse(last(bob, ClientPermissionsPacket.class).isServerAdmin());
        assertFalse(PermissionsManager.getInstance().canServerAdmin(bob));
    }
}
