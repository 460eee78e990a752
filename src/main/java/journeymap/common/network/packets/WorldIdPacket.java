package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: the id the client names this world's map data by.
 */
public class WorldIdPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "world_id");
    public static final StreamCodec<RegistryFriendlyByteBuf, WorldIdPacket> STREAM_CODEC = StreamCodec.ofMember(WorldIdPacket::encode, WorldIdPacket::new);

    private final String worldId;

    public WorldIdPacket(String worldId) {
        this.worldId = worldId;
    }

    public WorldIdPacket(RegistryFriendlyByteBuf buf) {
        this.worldId = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getWorldId() {
        return worldId;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(worldId);
    }

    public static void handle(PacketContext<WorldIdPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
