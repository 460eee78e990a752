/*
 * Carries four permission flags from server to client as four booleans in a fixed order:
 * serverAdmin, waypointsAllowed, globalWaypointsOnly, deathPointsAllowed. On the client, handle
 * passes the packet to the client's packet handler, which hands the four flags on to the state
 * handler's setPermissions. Since the wire holds only bare booleans with no names, encode and the
 * buffer constructor must keep the same order.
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
 * Server -> Client: what the player may do with waypoints on this server.
 */
public class ClientPermissionsPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "client_permissions");
    /**
     * The codec pairs encode as the writer with the buffer constructor as the reader, so those two
     * together define the wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientPermissionsPacket> STREAM_CODEC = StreamCodec.ofMember(ClientPermissionsPacket::encode, ClientPermissionsPacket::new);

    private final boolean serverAdmin;
    private final boolean waypointsAllowed;
    private final boolean globalWaypointsOnly;
    private final boolean deathPointsAllowed;

    public ClientPermissionsPacket(boolean serverAdmin, boolean waypointsAllowed, boolean globalWaypointsOnly, boolean deathPointsAllowed) {
        this.serverAdmin = serverAdmin;
        this.waypointsAllowed = waypointsAllowed;
        this.globalWaypointsOnly = globalWaypointsOnly;
        this.deathPointsAllowed = deathPointsAllowed;
    }

    /**
     * Reads in exactly the order encode writes; swapping two lines here would silently swap two
     * permissions, because all four values are untagged booleans.
     */
    public ClientPermissionsPacket(RegistryFriendlyByteBuf buf) {
        this.serverAdmin = buf.readBoolean();
        this.waypointsAllowed = buf.readBoolean();
        this.globalWaypointsOnly = buf.readBoolean();
        this.deathPointsAllowed = buf.readBoolean();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public boolean isServerAdmin() {
        return serverAdmin;
    }

    public boolean isWaypointsAllowed() {
        return waypointsAllowed;
    }

    public boolean isGlobalWaypointsOnly() {
        return globalWaypointsOnly;
    }

    public boolean isDeathPointsAllowed() {
        return deathPointsAllowed;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(serverAdmin);
        buf.writeBoolean(waypointsAllowed);
        buf.writeBoolean(globalWaypointsOnly);
        buf.writeBoolean(deathPointsAllowed);
    }

    /**
     * Acts only when received on the client side; a copy that reaches the server does nothing.
     */
    public static void handle(PacketContext<ClientPermissionsPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onClientPermissions(ctx.message());
        }
    }
}
