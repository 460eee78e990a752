/*
 * Carries two boolean preferences, whether waypoint shares are accepted and whether chat
 * notifications are on, to the server. The buffer constructor reads the fields in the same order
 * that encode writes them, so STREAM_CODEC turns the payload into bytes and back. handle passes
 * the sender and the decoded message to the server waypoint handler, and ignores the packet on any
 * other side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class WaypointSettingsUpdatePacket {

    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_settings_update");
    /**
     * STREAM_CODEC pairs encode with the buffer constructor, so the two must keep the same field
     * order or the second flag would be read back as the first.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointSettingsUpdatePacket> STREAM_CODEC = StreamCodec.ofMember(WaypointSettingsUpdatePacket::encode, buf -> new WaypointSettingsUpdatePacket(buf));

    private final boolean acceptShares;
    private final boolean chatNotifications;

    public WaypointSettingsUpdatePacket(boolean acceptShares, boolean chatNotifications) {
        this.acceptShares = acceptShares;
        this.chatNotifications = chatNotifications;
    }

    public WaypointSettingsUpdatePacket(RegistryFriendlyByteBuf buf) {
        this.acceptShares = buf.readBoolean();
        this.chatNotifications = buf.readBoolean();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public boolean isAcceptShares() {
        return this.acceptShares;
    }

    public boolean isChatNotifications() {
        return this.chatNotifications;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(this.acceptShares);
        buf.writeBoolean(this.chatNotifications);
    }

    public static void handle(PacketContext<WaypointSettingsUpdatePacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onSettingsUpdate(ctx.sender(), ctx.message());
        }
    }
}
