/*
 * An admin's request for one group of server properties, written as an int type followed by a
 * dimension string and read back in that order. On the server, handle checks that the sender may
 * administer the server, then looks up the payload for that type and dimension in
 * PropertiesManager. The answer goes back as a ServerAdminSavePropPacket, the same packet that
 * carries an admin's save. Requests from non-admins, and any copy handled on the client, get no
 * reaction.
 */
package journeymap.common.network.packets;

import commonnetwork.api.Dispatcher;
import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.properties.PropertiesManager;
import journeymap.common.util.PermissionsManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: an admin asks for one group of server properties (by type, for a dimension;
 * an addon's group by its mod id).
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

    /**
     * Reads the int before the string, the order encode uses.
     */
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

    /** Only an admin gets an answer: the group as a {@link ServerAdminSavePropPacket}. */
    public static void handle(PacketContext<ServerAdminRequestPropPacket> ctx) {
        // Both conditions must hold: the packet is handled on the server and the sender passes
        // canServerAdmin; otherwise nothing is read and nothing is sent.
        if (Side.SERVER.equals(ctx.side()) && PermissionsManager.getInstance().canServerAdmin(ctx.sender())) {
            String payload = PropertiesManager.getInstance().getPayload(ctx.message().getType(), ctx.message().getDimension());
            // A null payload means nothing is sent back, so the client gets no answer at all for
            // that type and dimension.
            if (payload != null) {
                // The reply goes only to the requesting player and carries the requested type next
                // to the payload.
                Dispatcher.sendToClient(new ServerAdminSavePropPacket(ctx.message().getType(), payload), ctx.sender());
            }
        }
    }
}
