package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: the outlines of a dimension's loaded chunks as JSON (see LoadedChunksToPoints).
 */
public class ChunkOverlayPacket {
    /**
     * The channel id has to be the same on both ends for the packet to be matched.
     */
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "chunk_overlay");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and any field added later
     * would not travel.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChunkOverlayPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new ChunkOverlayPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<ChunkOverlayPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
