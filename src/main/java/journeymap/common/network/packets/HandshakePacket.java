package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.client.JourneymapClient;
import journeymap.common.Journeymap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Both ways: the sender's mod version. The server sends it when a player joins; a client that sends it gets the join data (permissions, scopes, global waypoints) again.
 */
public class HandshakePacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "handshake");
    public static final StreamCodec<RegistryFriendlyByteBuf, HandshakePacket> STREAM_CODEC = StreamCodec.ofMember(HandshakePacket::encode, HandshakePacket::new);

    private final String version;

    public HandshakePacket(String version) {
        this.version = version;
    }

    public HandshakePacket(RegistryFriendlyByteBuf buf) {
        this.version = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getVersion() {
        return version;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(version);
    }

    public static void handle(PacketContext<HandshakePacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().sendJoinData(ctx.sender());
        } else {
            JourneymapClient.getInstance().getPacketHandler().onHandshake(ctx.message());
        }
    }
}
