package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Both ways: a player's multiplayer options as JSON.
 */
public class MultiplayerOptionsPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "mp_options");
    public static final StreamCodec<RegistryFriendlyByteBuf, MultiplayerOptionsPacket> STREAM_CODEC = StreamCodec.ofMember(MultiplayerOptionsPacket::encode, MultiplayerOptionsPacket::new);

    private final String payload;

    public MultiplayerOptionsPacket(String payload) {
        this.payload = payload;
    }

    public MultiplayerOptionsPacket(RegistryFriendlyByteBuf buf) {
        this.payload = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getPayload() {
        return payload;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(payload);
    }

    public static void handle(PacketContext<MultiplayerOptionsPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
