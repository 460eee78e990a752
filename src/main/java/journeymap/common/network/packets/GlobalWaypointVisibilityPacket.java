/*
 * Sends one visibility toggle from client to server as a string id, two booleans (group or
 * waypoint, disabled) and a target user id string. The buffer constructor reads these in the same
 * order encode writes them. On the server, handle passes the sending player and the message to the
 * server waypoint handler; on the client it does nothing.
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
 * Client -> Server: hide or show one global waypoint or group, for the sender or (admins) for another user.
 */
public class GlobalWaypointVisibilityPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "global_wp_visibility");
    public static final StreamCodec<RegistryFriendlyByteBuf, GlobalWaypointVisibilityPacket> STREAM_CODEC = StreamCodec.ofMember(GlobalWaypointVisibilityPacket::encode, GlobalWaypointVisibilityPacket::new);

    private final String id;
    private final boolean isGroup;
    private final boolean disabled;
    private final String targetUserId;

    public GlobalWaypointVisibilityPacket(String id, boolean isGroup, boolean disabled, String targetUserId) {
        this.id = id;
        this.isGroup = isGroup;
        this.disabled = disabled;
        // A null target becomes the empty string, so encode always has a string to write, and the
        // receiver gets "" wherever the sender passed null.
        this.targetUserId = targetUserId == null ? "" : targetUserId;
    }

    /**
     * The order of reads must match encode: string, boolean, boolean, string; swapping the two
     * booleans would turn a group toggle into a waypoint toggle, or the reverse.
     */
    public GlobalWaypointVisibilityPacket(RegistryFriendlyByteBuf buf) {
        this.id = buf.readUtf();
        this.isGroup = buf.readBoolean();
        this.disabled = buf.readBoolean();
        this.targetUserId = buf.readUtf();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(id);
        buf.writeBoolean(isGroup);
        buf.writeBoolean(disabled);
        buf.writeUtf(targetUserId);
    }

    /**
     * The sender from the context travels with the message, so the handler knows whose request it
     * is.
     */
    public static void handle(PacketContext<GlobalWaypointVisibilityPacket> ctx) {
        if (Side.SERVER.equals(ctx.side())) {
            Journeymap.getInstance().getServerWaypointHandler().onGlobalWaypointVisibility(ctx.sender(), ctx.message());
        }
    }
}
