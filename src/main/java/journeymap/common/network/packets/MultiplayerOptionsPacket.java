package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Both ways: a player's multiplayer options as JSON.
 */
public class MultiplayerOptionsPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "mp_options");
    /**
     * The codec writes and reads no bytes, so every packet arrives empty and carries none of the
     * options.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MultiplayerOptionsPacket> STREAM_CODEC = StreamCodec.ofMember((packet, buf) -> { }, buf -> new MultiplayerOptionsPacket());

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public static void handle(PacketContext<MultiplayerOptionsPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part sends or reads it.
    }
}
