/*
 * Lets a client ask the server for one of two kinds of waypoint sharing data, identified only by a
 * query-type enum. The enum travels as its ordinal in a varint and is checked through PacketBounds
 * before it indexes back into QueryType.values(). On the server, handle looks up the server
 * waypoint handler and dispatches on the type, passing only the sending player, since the packet
 * carries no other arguments.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.network.PacketBounds;
import journeymap.common.network.handler.ServerWaypointHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server packet: request data from the server.
 */
public class WaypointQueryPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_query");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointQueryPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointQueryPacket::encode, WaypointQueryPacket::new);

    /**
     * Sent by ordinal: FETCH_SHARE_SETTINGS is 0 and FETCH_SHARE_TARGETS is 1, so the order of the
     * constants is part of the wire format.
     */
    public enum QueryType { FETCH_SHARE_SETTINGS, FETCH_SHARE_TARGETS }
    
    private final QueryType queryType;

    public WaypointQueryPacket(QueryType queryType) {
        this.queryType = queryType;
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public QueryType getQueryType() { return queryType; }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(queryType.ordinal());
    }

    public WaypointQueryPacket(RegistryFriendlyByteBuf buf) {
        QueryType[] types = QueryType.values();
        // The ordinal is checked against the count of constants before the array is indexed. A raw
        // value such as 2 lies outside the 0 to 1 range passed in.
        int ordinal = PacketBounds.validateOrdinal(buf.readVarInt(), types.length, "WaypointQueryPacket.QueryType");
        this.queryType = types[ordinal];
    }

    public static void handle(PacketContext<WaypointQueryPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            ServerWaypointHandler handler = Journeymap.getInstance().getServerWaypointHandler();
            // Each query type maps to its own handler method. The default branch does nothing, so
            // a constant added without a case here gets no server action.
            switch (ctx.message().getQueryType()) {
                case FETCH_SHARE_SETTINGS:
                    handler.onSettingsRequest(ctx.sender());
                    break;
                case FETCH_SHARE_TARGETS:
                    handler.onShareTargetsRequest(ctx.sender());
                    break;
                default:
                    break;
            }
        }
    }
}
