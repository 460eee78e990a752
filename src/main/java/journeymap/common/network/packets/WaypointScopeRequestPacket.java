/*
 * Asks the server for the data of one waypoint scope, named by a scope type and a scope user id.
 * Both strings are written with writeUtf in that order and read back in the same order. On the
 * server, handle hands the sender and the request to the server waypoint handler.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: request a single scope's data.
 */
public class WaypointScopeRequestPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_scope_req");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointScopeRequestPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointScopeRequestPacket::encode, WaypointScopeRequestPacket::new);

    private final String scopeType;
    private final String scopeUserId; // never null, "" when not given

    public WaypointScopeRequestPacket(String scopeType, String scopeUserId) {
        this.scopeType = scopeType;
        // Null becomes "" so both strings can always be written. As a result, the server cannot
        // tell a null id from an empty one.
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getScopeType() { return scopeType; }
    public String getScopeUserId() { return scopeUserId; }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(scopeType);
        buf.writeUtf(scopeUserId);
    }

    /**
     * Reads in the order encode writes, scope type and then user id, since the two strings carry
     * no labels on the wire.
     */
    public WaypointScopeRequestPacket(RegistryFriendlyByteBuf buf) {
        this.scopeType = buf.readUtf();
        this.scopeUserId = buf.readUtf();
    }

    public static void handle(PacketContext<WaypointScopeRequestPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler()
                    .onScopeRequest(ctx.sender(), ctx.message());
        }
    }
}
