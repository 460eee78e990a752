package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.nbt.CompoundTag;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: one waypoint (NBT) for the client to add.
 */
public class WaypointPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointPacket::encode, WaypointPacket::new);

    private final CompoundTag waypoint;

    public WaypointPacket(CompoundTag waypoint) {
        this.waypoint = waypoint;
    }

    public WaypointPacket(RegistryFriendlyByteBuf buf) {
        this.waypoint = buf.readNbt();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public CompoundTag getWaypoint() {
        return waypoint;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeNbt(waypoint);
    }

    public static void handle(PacketContext<WaypointPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
