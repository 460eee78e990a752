/*
 * Carries the server's outcome of a waypoint CRUD request back to the client, tagged with the
 * scope type it concerns. The result is written through WaypointCrudResult's own encode/decode
 * pair and then the scope type string, and the buffer constructor reads them in that order. handle
 * forwards the decoded packet to the client packet handler only when the context is on the client
 * side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.client.JourneymapClient;
import journeymap.common.network.packets.crud.WaypointCrudResult;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client packet: result of a CRUD operation.
 */
public class WaypointCrudResponsePacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_crud_resp");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointCrudResponsePacket> STREAM_CODEC = StreamCodec.ofMember(WaypointCrudResponsePacket::encode, WaypointCrudResponsePacket::new);

    private final WaypointCrudResult result;
    private final String scopeType;

    public WaypointCrudResponsePacket(WaypointCrudResult result, String scopeType) {
        this.result = result;
        // No empty-string default is substituted here, unlike the scope user id in the request
        // packet, so the caller supplies the string encode will write.
        this.scopeType = scopeType;
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public WaypointCrudResult getResult() { return result; }
    public String getScopeType() { return scopeType; }

    public void encode(RegistryFriendlyByteBuf buf) {
        WaypointCrudResult.encode(result, buf);
        buf.writeUtf(scopeType);
    }

    /**
     * Reads in the order encode writes, result first and then scope type; changing one side alone
     * would misalign the buffer.
     */
    public WaypointCrudResponsePacket(RegistryFriendlyByteBuf buf) {
        this.result = WaypointCrudResult.decode(buf);
        this.scopeType = buf.readUtf();
    }

    public static void handle(PacketContext<WaypointCrudResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler()
                    .onWaypointCrudResponse(ctx.message());
        }
    }
}
