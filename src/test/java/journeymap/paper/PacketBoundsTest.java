/*
 * Checks that packet counts and ordinals are bounded at both ends of the wire. An outgoing share
 * submit with one target over the cap is refused when it is sent, while exactly the cap goes
 * through. Hand-built byte frames with a bad first value, a huge list count, or a negative or
 * maximal int count are refused when they are received. Each test starts a fresh harness server in
 * a JUnit temporary directory and stops the example afterwards.
 */
package journeymap.paper;

import commonnetwork.api.Network;
import commonnetwork.networking.data.Side;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointShareOperationPacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.share.WaypointShareOperation;
import journeymap.example.Example;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Hostile counts and ordinals in received bytes are refused before they size anything. */
class PacketBoundsTest {
    @TempDir
    Path dir;
    /**
     * Built again for each test; kept as a field because receive delivers its frames as coming
     * from the harness's Bob.
     */
    ServerHarness h;

    @BeforeEach
    void start() throws Exception {
        h = new ServerHarness(dir);
    }

    @AfterEach
    void stop() {
        // Stopping the example tears the server down, so the next test's harness starts from
        // nothing.
        Example.stop();
    }

    /**
     * Lets the writer fill a raw frame, copies only its readable bytes into an array, and feeds
     * them to Network.receive as if they had arrived from Bob on the given side, so decoding runs
     * on bytes no packet class wrote.
     */
    void receive(Identifier channel, Side side, Consumer<RegistryFriendlyByteBuf> writer) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        writer.accept(buf);
        // The array is sized from readableBytes before the copy, so a writer that writes nothing
        // gives an empty frame.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.unwrap().readBytes(bytes);
        Network.receive(channel, bytes, side, h.bob);
    }

    @Test
    void oversizedCountsAndBadOrdinalsAreRefused() {
        // MAX_TARGETS + 1 copies of a placeholder id; the refusal must come at send time, and its
        // message must name the targetUuids field.
        var tooMany = new WaypointShareOperation.Submit(List.of(), Collections.nCopies(WaypointShareOperation.MAX_TARGETS + 1, "x"), false);
        var ex = assertThrows(IllegalArgumentException.class, () -> ServerHarness.send(h.bob, new WaypointShareOperationPacket(tooMany)));
        assertTrue(ex.getMessage().contains("targetUuids"), ex.getMessage());
        // Exactly MAX_TARGETS targets is the boundary that must pass, even when every entry
        // repeats Alice's id.
        ServerHarness.send(h.bob, new WaypointShareOperationPacket(new WaypointShareOperation.Submit(
                List.of(), Collections.nCopies(WaypointShareOperation.MAX_TARGETS, h.alice.getStringUUID()), false)));

        // A frame holding only the varint 5 must be refused as a bad ordinal instead of being used
        // to pick a value.
        assertThrows(IllegalArgumentException.class, () -> receive(WaypointCrudRequestPacket.CHANNEL, Side.SERVER, b -> b.writeVarInt(5)));
        // The frame holds a scope type, an empty owner, then a count of one million, which must be
        // rejected before it sizes a list.
        assertThrows(IllegalArgumentException.class, () -> receive(WaypointScopeResponsePacket.CHANNEL, Side.CLIENT,
                b -> b.writeUtf("GLOBAL").writeUtf("").writeVarInt(1_000_000)));
        // -1 and Integer.MAX_VALUE bracket the int count that opens a share-targets response, and
        // neither may be accepted.
        assertThrows(IllegalArgumentException.class, () -> receive(WaypointShareTargetsResponsePacket.CHANNEL, Side.CLIENT, b -> b.writeInt(-1)));
        assertThrows(IllegalArgumentException.class, () -> receive(WaypointShareTargetsResponsePacket.CHANNEL, Side.CLIENT, b -> b.writeInt(Integer.MAX_VALUE)));
    }
}
