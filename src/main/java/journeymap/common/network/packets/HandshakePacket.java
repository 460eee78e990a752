/*
 * Sends the server's mod version to the client as a single UTF string. On the client, the handler
 * logs the version and calls the waypoint handler's onServerHandshake. Nothing happens when the
 * packet is handled on the server side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.client.JourneymapClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: the server's mod version, sent when a player joins.
 */
public class HandshakePacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "handshake");
    public static final StreamCodec<RegistryFriendlyByteBuf, HandshakePacket> STREAM_CODEC = StreamCodec.ofMember(HandshakePacket::encode, HandshakePacket::new);

    private final String version;

    public HandshakePacket(String version) {
        this.version = version;
    }

    /**
     * One readUtf mirrors the single writeUtf in encode; adding a field means changing both.
     */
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

    /**
     * Only the client reacts; the same handle on the server side is a no-op.
     */
    public static void handle(PacketContext<HandshakePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onHandshake(ctx.message());
        }
    }
}
