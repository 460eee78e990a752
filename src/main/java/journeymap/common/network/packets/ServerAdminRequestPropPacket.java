package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: an admin asks for one group of server properties (by type, for a dimension).
 */
public class ServerAdminRequestPropPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "admin_req_prop");
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerAdminRequestPropPacket> STREAM_CODEC = StreamCodec.ofMember(ServerAdminRequestPropPacket::encode, ServerAdminRequestPropPacket::new);

    private final int type;
    private final String dimension;

    public ServerAdminRequestPropPacket(int type, String dimension) {
        this.type = type;
        this.dimension = dimension;
    }

    public ServerAdminRequestPropPacket(RegistryFriendlyByteBuf buf) {
        this.type = buf.readInt();
        this.dimension = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public int getType() {
        return type;
    }

    public String getDimension() {
        return dimension;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeInt(type);
        buf.writeUtf(dimension);
    }

    public static void handle(PacketContext<ServerAdminRequestPropPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
