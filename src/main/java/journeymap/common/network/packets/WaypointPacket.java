package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: one waypoint (NBT) for the client to add.
 */
public class WaypointPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and carries no waypoint.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new WaypointPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<WaypointPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
