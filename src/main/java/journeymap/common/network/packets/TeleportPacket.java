package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: a player asks to be teleported to a position in a dimension.
 */
public class TeleportPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "teleport");
    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportPacket> STREAM_CODEC = StreamCodec.ofMember(TeleportPacket::encode, TeleportPacket::new);

    private final String dimension;
    private final double x;
    private final double y;
    private final double z;

    public TeleportPacket(String dimension, double x, double y, double z) {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public TeleportPacket(RegistryFriendlyByteBuf buf) {
        this.dimension = buf.readUtf();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getDimension() {
        return dimension;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(dimension);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    public static void handle(PacketContext<TeleportPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
