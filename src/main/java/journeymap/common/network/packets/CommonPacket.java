package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Both ways: a generic JSON payload.
 */
public class CommonPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "common");
    public static final StreamCodec<RegistryFriendlyByteBuf, CommonPacket> STREAM_CODEC = StreamCodec.ofMember(CommonPacket::encode, CommonPacket::new);

    private final String payload;

    public CommonPacket(String payload) {
        this.payload = payload;
    }

    public CommonPacket(RegistryFriendlyByteBuf buf) {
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

    public static void handle(PacketContext<CommonPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
