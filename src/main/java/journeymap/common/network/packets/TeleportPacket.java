package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: a player asks to be teleported to a position in a dimension.
 */
public class TeleportPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "teleport");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and carries no position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new TeleportPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<TeleportPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
