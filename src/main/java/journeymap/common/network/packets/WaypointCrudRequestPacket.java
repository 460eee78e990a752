/*
 * Carries a client's request for a CRUD action on one waypoint scope to the server. The action is
 * written through WaypointCrudAction's own codec, followed by the scope type and scope user id
 * strings. The buffer constructor reads them back in that same order, so encode and that
 * constructor must change together. On the server side, handle passes the sender and the decoded
 * message to the server waypoint handler; on any other side it does nothing.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.network.packets.crud.WaypointCrudAction;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server packet: request a CRUD operation on a scope.
 */
public class WaypointCrudRequestPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_crud_req");
    /**
     * StreamCodec.ofMember pairs the instance encode method with the buffer constructor, so the
     * network layer can write and rebuild the packet without a separate codec class.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointCrudRequestPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointCrudRequestPacket::encode, WaypointCrudRequestPacket::new);

    private final WaypointCrudAction action;
    private final String scopeType;
    private final String scopeUserId; // never null, "" when not given

    public WaypointCrudRequestPacket(WaypointCrudAction action, String scopeType, String scopeUserId) {
        this.action = action;
        this.scopeType = scopeType;
        // Null is replaced by an empty string so encode can always write the field. A receiver
        // therefore sees "" wherever the sender passed null and cannot tell the two apart.
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
    }

    /**
     * A new payload type is built from CHANNEL on each call; the channel identifier is what ties
     * this packet to its registration.
     */
    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public WaypointCrudAction getAction() { return action; }
    public String getScopeType() { return scopeType; }
    public String getScopeUserId() { return scopeUserId; }

    public void encode(RegistryFriendlyByteBuf buf) {
        WaypointCrudAction.encode(action, buf);
        buf.writeUtf(scopeType);
        buf.writeUtf(scopeUserId);
    }

    public WaypointCrudRequestPacket(RegistryFriendlyByteBuf buf) {
        this.action = WaypointCrudAction.decode(buf);
        this.scopeType = buf.readUtf();
        this.scopeUserId = buf.readUtf();
    }

    public static void handle(PacketContext<WaypointCrudRequestPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler()
                    .onCrudRequest(ctx.sender(), ctx.message());
        }
    }
}
