package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Both ways: a generic JSON payload.
 */
public class CommonPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "common");
    /**
     * The codec writes and reads no bytes, so any packet on this channel arrives empty and carries
     * no JSON.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CommonPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new CommonPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<CommonPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
