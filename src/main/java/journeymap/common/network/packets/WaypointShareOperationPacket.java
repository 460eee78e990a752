/*
 * Wraps one WaypointShareOperation for the network and, on the server, routes it to the waypoint
 * handler method that matches the operation's variant. Encoding and decoding are delegated to the
 * operation's static encode and decode, so the wire format is defined there and not here. handle
 * does nothing when the packet arrives on a side other than the server.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.network.handler.ServerWaypointHandler;
import journeymap.common.network.packets.share.WaypointShareOperation;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class WaypointShareOperationPacket {

    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_share_op");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointShareOperationPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointShareOperationPacket::encode, buf -> new WaypointShareOperationPacket(buf));

    private final WaypointShareOperation operation;

    public WaypointShareOperationPacket(WaypointShareOperation operation) {
        this.operation = operation;
    }

    public WaypointShareOperationPacket(RegistryFriendlyByteBuf buf) {
        this.operation = WaypointShareOperation.decode(buf);
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public WaypointShareOperation getOperation() {
        return this.operation;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        WaypointShareOperation.encode(this.operation, buf);
    }

    public static void handle(PacketContext<WaypointShareOperationPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            ServerWaypointHandler handler = Journeymap.getInstance().getServerWaypointHandler();
            // A pattern switch with no default must be exhaustive, so a new operation variant will
            // not compile until it has a case here.
            switch (ctx.message().getOperation()) {
                case WaypointShareOperation.Submit s -> handler.onShareSubmit(ctx.sender(), s);
                // Accept and decline reach the same handler method with the list of waypoint
                // GUIDs, and the final boolean tells them apart: true for accept, false for
                // decline.
                case WaypointShareOperation.AcceptPending a -> handler.onPendingAction(ctx.sender(), a.waypointGuids(), true);
                case WaypointShareOperation.DeclinePending d -> handler.onPendingAction(ctx.sender(), d.waypointGuids(), false);
                // Block and unblock likewise share onBlockUser and pass the target UUID; true
                // blocks and false unblocks.
                case WaypointShareOperation.BlockUser b -> handler.onBlockUser(ctx.sender(), b.targetUuid(), true);
                case WaypointShareOperation.UnblockUser u -> handler.onBlockUser(ctx.sender(), u.targetUuid(), false);
            }
        }
    }
}
