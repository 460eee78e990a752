package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: where another player is.
 */
public class ServerPlayerLocationPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "player_location");
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPlayerLocationPacket> STREAM_CODEC = StreamCodec.ofMember(ServerPlayerLocationPacket::encode, ServerPlayerLocationPacket::new);

    private final UUID playerId;
    private final String name;
    private final String dimension;
    private final double x;
    private final double y;
    private final double z;

    public ServerPlayerLocationPacket(UUID playerId, String name, String dimension, double x, double y, double z) {
        this.playerId = playerId;
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ServerPlayerLocationPacket(RegistryFriendlyByteBuf buf) {
        this.playerId = buf.readUUID();
        this.name = buf.readUtf();
        this.dimension = buf.readUtf();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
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
        buf.writeUUID(playerId);
        buf.writeUtf(name);
        buf.writeUtf(dimension);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    public static void handle(PacketContext<ServerPlayerLocationPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
