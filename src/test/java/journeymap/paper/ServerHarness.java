/*
 * Test fixture that starts the example server in a given directory, joins Alice and Bob as offline
 * players and makes Alice an operator. Its static helpers let tests send packets as a player and
 * read back the packets recorded for that player. They also look up a player's stored waypoint
 * record, build waypoints, encode waypoints and groups as NBT with the V1 codecs, and read a
 * player's last chat message.
 */
package journeymap.paper;

import commonnetwork.api.Network;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.example.Example;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerPlayer;

import static org.junit.jupiter.api.Assertions.assertFalse;

/** The example's server with Alice (operator) and Bob joined; packets go as bytes. */
class ServerHarness {
    final ServerPlayer alice;
    final ServerPlayer bob;

    /**
     * Alice joins before Bob, and she is opped only after both have joined.
     */
    ServerHarness(Path dir) throws Exception {
        Example.startServer(dir);
        alice = join("Alice");
        bob = join("Bob");
        Example.op("Alice");
    }

    static ServerPlayer join(String name) {
        // Clears the packets recorded under the UUID an offline player with this name receives
        // ("OfflinePlayer:" plus the name) before joining, so records kept from an earlier server
        // in the same JVM are not read as this player's.
        Network.clearReceived(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        return Example.join(name);
    }

    static void send(ServerPlayer player, Object packet) {
        Example.send(player, packet);
    }

    static <T> List<T> all(ServerPlayer player, Class<T> type) {
        return Network.getReceived(player.getUUID(), type);
    }

    /**
     * Fails with the packet type and player name when nothing of that type was recorded, instead
     * of letting getLast throw on an empty list.
     */
    static <T> T last(ServerPlayer player, Class<T> type) {
        List<T> list = all(player, type);
        assertFalse(list.isEmpty(), "no " + type.getSimpleName() + " for " + player.getGameProfile().name());
        return list.getLast();
    }

    static void clear(ServerPlayer... players) {
        for (ServerPlayer p : players) Network.clearReceived(p.getUUID());
    }

    static ServerWaypointPlayerRecord record(ServerPlayer player) {
        return PlayerWaypointData.getPlayerWaypointData().getRecord(player);
    }

    static WaypointImpl waypoint(String name, String groupId) {
        // Every test waypoint sits at 1, 2, 3 in the overworld; only its name and group vary.
        WaypointImpl wp = new WaypointImpl(name, new BlockPos(1, 2, 3), "minecraft:overworld");
        wp.setGroupId(groupId);
        return wp;
    }

    static CompoundTag nbt(WaypointImpl wp) {
        // getOrThrow turns an encoding error into an exception, so a bad payload fails the test
        // where it is built.
        return (CompoundTag) WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, wp).getOrThrow();
    }

    static CompoundTag nbt(WaypointGroupImpl group) {
        return (CompoundTag) WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(NbtOps.INSTANCE, group).getOrThrow();
    }

    static String lastMessage(ServerPlayer player) {
        return player.getMessages().getLast().getString();
    }
}
