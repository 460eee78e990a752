/*
 * Sends a player's waypoint sharing preferences and blocked-user list from server to client. Two
 * booleans go first, then a four-byte int count, then a uuid and display-name string pair for each
 * blocked entry. The buffer constructor reads the same sequence and checks the count against the
 * remaining readable bytes, and both constructors store an unmodifiable copy of the list. handle
 * passes the message to a newly created ClientPacketHandler rather than one obtained from the
 * client instance.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.network.PacketBounds;
import journeymap.common.network.handler.ClientPacketHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client packet: sharing preferences and blocked users list.
 */
public class WaypointSettingsResponsePacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_settings_resp");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointSettingsResponsePacket> STREAM_CODEC = StreamCodec.ofMember(WaypointSettingsResponsePacket::encode, WaypointSettingsResponsePacket::new);

    /**
     * A blocked user entry.
     */
    public record BlockedEntry(String uuid, String displayName) {}

    private final boolean acceptShares;
    private final boolean chatNotifications;
    private final List<BlockedEntry> blockedUsers;

    public WaypointSettingsResponsePacket(boolean acceptShares, boolean chatNotifications,
                                           List<BlockedEntry> blockedUsers) {
        this.acceptShares = acceptShares;
        this.chatNotifications = chatNotifications;
        // List.copyOf yields an unmodifiable list, so later changes to the caller's list do not
        // reach the packet. It also throws on a null list or null entries.
        this.blockedUsers = List.copyOf(blockedUsers);
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public boolean isAcceptShares() { return acceptShares; }
    public boolean isChatNotifications() { return chatNotifications; }
    public List<BlockedEntry> getBlockedUsers() { return blockedUsers; }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(acceptShares);
        buf.writeBoolean(chatNotifications);
        // The count is a fixed four-byte int rather than the varint other packets use, so the
        // decoder must use readInt to stay aligned.
        buf.writeInt(blockedUsers.size());
        for (BlockedEntry e : blockedUsers) {
            buf.writeUtf(e.uuid());
            buf.writeUtf(e.displayName());
        }
    }

    public WaypointSettingsResponsePacket(RegistryFriendlyByteBuf buf) {
        this.acceptShares = buf.readBoolean();
        this.chatNotifications = buf.readBoolean();
        // The bound is the bytes left after the count is consumed. Each entry needs at least two
        // bytes, one length prefix per string, so any count above the remaining bytes cannot be
        // satisfied.
        int size = PacketBounds.validateSize(buf.readInt(), buf.readableBytes(), "WaypointSettingsResponsePacket.blockedUsers");
        List<BlockedEntry> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new BlockedEntry(buf.readUtf(), buf.readUtf()));
        }
        // Copied again so the stored list is unmodifiable, matching the other constructor.
        this.blockedUsers = List.copyOf(list);
    }

    public static void handle(PacketContext<WaypointSettingsResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            new ClientPacketHandler()
                    .onWaypointSettingsResponse(ctx.message());
        }
    }
}
