/*
 * One group of server properties, carried in both directions as an int type and a JSON string;
 * handle branches on the side. On the client, a new ClientPacketHandler stores the payload in its
 * static SERVER_ADDON_PROPERTIES map, keyed by the mod id that PropertiesManager reads from the
 * payload. On the server, an admin's payload goes to PropertiesManager.save, and the value save
 * returns is sent back. The client's map therefore holds what the server kept, not what the client
 * sent.
 */
package journeymap.common.network.packets;

import commonnetwork.api.Dispatcher;
import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.properties.PropertiesManager;
import journeymap.common.util.PermissionsManager;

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

    /**
     * Reads the int type before the payload string, matching encode.
     */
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

    /** The server stores an admin's group and sends back what it kept; the client keeps it. */
    public static void handle(PacketContext<ServerAdminSavePropPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            // A throwaway handler is enough here because the map it writes to is static and
            // shared.
            new ClientPacketHandler().onServerAdminProperties(ctx.message());
        } else if (PermissionsManager.getInstance().canServerAdmin(ctx.sender())) {
            String saved = PropertiesManager.getInstance().save(ctx.message().getType(), ctx.message().getPayload());
            // When save returns null, no reply is sent and the admin's map keeps its earlier value
            // for that mod id.
            if (saved != null) {
                Dispatcher.sendToClient(new ServerAdminSavePropPacket(ctx.message().getType(), saved), ctx.sender());
            }
        }
    }
}
