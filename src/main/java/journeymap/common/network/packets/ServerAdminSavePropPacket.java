package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Both ways: one group of server properties (by type) as JSON, sent to an admin or saved by one.
 */
public class ServerAdminSavePropPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "admin_save_prop");
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerAdminSavePropPacket> STREAM_CODEC = StreamCodec.ofMember(ServerAdminSavePropPacket::encode, ServerAdminSavePropPacket::new);

    private final int type;
    private final String payload;

    public ServerAdminSavePropPacket(int type, String payload) {
        this.type = type;
        this.payload = payload;
    }

    public ServerAdminSavePropPacket(RegistryFriendlyByteBuf buf) {
        this.type = buf.readInt();
        this.payload = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public int getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeInt(type);
        buf.writeUtf(payload);
    }

    public static void handle(PacketContext<ServerAdminSavePropPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
