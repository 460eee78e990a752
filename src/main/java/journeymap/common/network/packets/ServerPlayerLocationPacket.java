package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: where another player is.
 */
public class ServerPlayerLocationPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "player_location");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and carries no location.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPlayerLocationPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new ServerPlayerLocationPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<ServerPlayerLocationPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
