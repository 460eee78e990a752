package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: the outlines of a dimension's loaded chunks as JSON (see LoadedChunksToPoints).
 */
public class ChunkOverlayPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "chunk_overlay");
    public static final StreamCodec<RegistryFriendlyByteBuf, ChunkOverlayPacket> STREAM_CODEC = StreamCodec.ofMember(ChunkOverlayPacket::encode, ChunkOverlayPacket::new);

    private final String dimension;
    private final String json;

    public ChunkOverlayPacket(String dimension, String json) {
        this.dimension = dimension;
        this.json = json;
    }

    public ChunkOverlayPacket(RegistryFriendlyByteBuf buf) {
        this.dimension = buf.readUtf();
        this.json = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getDimension() {
        return dimension;
    }

    public String getJson() {
        return json;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(dimension);
        buf.writeUtf(json);
    }

    public static void handle(PacketContext<ChunkOverlayPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
