package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: the id the client names this world's map data by.
 */
public class WorldIdPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "world_id");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and carries no world id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WorldIdPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new WorldIdPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<WorldIdPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
