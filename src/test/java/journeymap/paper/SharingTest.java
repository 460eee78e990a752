/*
 * Covers waypoint sharing between Alice and Bob through share operation, query and settings
 * packets. The tests list share targets, submit shares that notify the recipient and land in his
 * PENDING scope, and accept or decline pending entries. They also block and unblock a sender,
 * switch off accepting shares, and let a submit-event listener cancel a share. Each test runs on a
 * fresh harness and removes its test listener before stopping the example.
 */
package journeymap.paper;

import java.nio.file.Path;
import java.util.List;

import journeymap.api.v2.common.event.impl.EventFactory;
import journeymap.api.v2.server.event.WaypointShareSubmitEvent;
import journeymap.common.network.packets.*;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.example.Example;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static journeymap.paper.ServerHarness.*;
import static org.junit.jupiter.api.Assertions.*;

/** S10: share targets, submit with notification, accept and decline, block, settings. */
class SharingTest {
    @TempDir
    Path dir;
    ServerPlayer alice, bob;

    @BeforeEach
    void start() throws Exception {
        ServerHarness h = new ServerHarness(dir);
        alice = h.alice;
        bob = h.bob;
    }

    @AfterEach
    void stop() {
        EventFactory.getInstance().get(WaypointShareSubmitEvent.class).unsubscribe("test");
        Example.stop();
    }

    /**
     * Sends a single Submit from Alice to Bob alone, carrying every given waypoint as NBT, with
     * the final flag false.
     */
    void share(WaypointImpl... waypoints) {
        send(alice, new WaypointShareOperationPacket(new WaypointShareOperation.Submit(
                java.util.Arrays.stream(waypoints).map(ServerHarness::nbt).toList(), List.of(bob.getStringUUID()), false)));
    }

    @Test
    void shareIsNotifiedAndAcceptedOrDeclined() {
        send(alice, new WaypointQueryPacket(WaypointQueryPacket.QueryType.FETCH_SHARE_TARGETS));
        // Bob is the only target listed for Alice, with his name and canShare true.
        assertEquals(List.of(new WaypointShareTargetsResponsePacket.PlayerEntry(bob.getStringUUID(), "Bob", true)),
                last(alice, WaypointShareTargetsResponsePacket.class).getEntries());

        WaypointImpl gift = waypoint("Gift", "alice-only-group");
        WaypointImpl junk = waypoint("Junk", "journeymap_default");
        // Two separate submits; after the second, Bob's latest notice and PENDING answer both name
        // Alice as the sender.
        share(gift);
        share(junk);
        WaypointNotificationPacket note = last(bob, WaypointNotificationPacket.class);
        assertEquals("Alice", note.getSenderName());
        WaypointScopeResponsePacket pending = last(bob, WaypointScopeResponsePacket.class);
        assertEquals("PENDING", pending.getScopeType());
        assertEquals("Alice", pending.getWaypoints().getFirst().getString("pendingFrom").orElseThrow());

        // The unknown guid in the accept list is passed over while Gift is accepted, and the
        // accepted waypoint moves out of the sender's group into journeymap_default.
        send(bob, new WaypointShareOperationPacket(new WaypointShareOperation.AcceptPending(List.of(gift.getGuid(), "unknown-guid"))));
        // Declining Junk discards it, so after both calls nothing is left pending.
        send(bob, new WaypointShareOperationPacket(new WaypointShareOperation.DeclinePending(List.of(junk.getGuid()))));
        assertEquals(List.of("Gift"), record(bob).getWaypoints().values().stream().map(WaypointImpl::getName).toList());
        assertEquals("journeymap_default", record(bob).getWaypoints().get(gift.getGuid()).getGroupId());
        assertFalse(record(bob).hasPendingWaypoints());
    }

    @Test
    void blockedSenderAndRefusedSharesReachNothing() {
        share(waypoint("Before", "journeymap_default"));
        // Blocking Alice also clears what she had already shared with Bob.
        send(bob, new WaypointShareOperationPacket(new WaypointShareOperation.BlockUser(alice.getStringUUID())));
        assertFalse(record(bob).hasPendingWaypoints());
        clear(bob);
        // A share from a blocked sender brings Bob neither a notice nor a pending entry, and
        // Alice's target list then shows canShare false for him.
        share(waypoint("Spam", "journeymap_default"));
        assertTrue(all(bob, WaypointNotificationPacket.class).isEmpty());
        assertFalse(record(bob).hasPendingWaypoints());
        send(alice, new WaypointQueryPacket(WaypointQueryPacket.QueryType.FETCH_SHARE_TARGETS));
        assertFalse(last(alice, WaypointShareTargetsResponsePacket.class).getEntries().getFirst().canShare());

        send(bob, new WaypointQueryPacket(WaypointQueryPacket.QueryType.FETCH_SHARE_SETTINGS));
        // Bob's settings list Alice as blocked, by UUID and name.
        assertEquals(List.of(new WaypointSettingsResponsePacket.BlockedEntry(alice.getStringUUID(), "Alice")),
                last(bob, WaypointSettingsResponsePacket.class).getBlockedUsers());
        send(bob, new WaypointShareOperationPacket(new WaypointShareOperation.UnblockUser(alice.getStringUUID())));
        // With Alice unblocked, switching off accepting shares through the first flag still keeps
        // her next share out of Bob's pending list.
        send(bob, new WaypointSettingsUpdatePacket(false, true));
        assertFalse(last(bob, WaypointSettingsResponsePacket.class).isAcceptShares());
        share(waypoint("Refused", "journeymap_default"));
        assertFalse(record(bob).hasPendingWaypoints());
    }

    @Test
    void listenerCanNarrowOrCancelAShare() {
        EventFactory.getInstance().get(WaypointShareSubmitEvent.class).subscribe("test", e -> {
            // Cancelling the submit event for a waypoint named Secret prevents both storage and
            // the notice.
            if (e.getWaypoint().getName().equals("Secret")) e.cancel();
        });
        share(waypoint("Secret", "journeymap_default"));
        assertFalse(record(bob).hasPendingWaypoints());
        assertTrue(all(bob, WaypointNotificationPacket.class).isEmpty());
    }
}
