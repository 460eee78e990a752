package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: a player is no longer shown.
 */
public class RemovePlayerPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "remove_player");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and names no player.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemovePlayerPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new RemovePlayerPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<RemovePlayerPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
