/*
 * Tells a client that a named sender has sent it a waypoint, optionally carrying that waypoint as
 * an NBT compound. On the wire come the sender name, a presence flag, and the compound only when
 * the flag is true, so the waypoint can be absent without writing an empty tag. handle passes the
 * message to the client packet handler when running on the client.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import journeymap.client.JourneymapClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Server -> Client packet: waypoint notification from a sender.
 */
public class WaypointNotificationPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_notification");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointNotificationPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointNotificationPacket::encode, WaypointNotificationPacket::new);

    private final String senderName;
    @Nullable
    private final CompoundTag waypointNbt;

    public WaypointNotificationPacket(String senderName, @Nullable CompoundTag waypointNbt) {
        this.senderName = senderName;
        this.waypointNbt = waypointNbt;
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getSenderName() { return senderName; }
    @Nullable public CompoundTag getWaypointNbt() { return waypointNbt; }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(senderName);
        // The flag tells the reader whether a compound follows. For example, a null waypoint
        // encodes as the name plus a single false, and decoding then reads no NBT.
        buf.writeBoolean(waypointNbt != null);
        if (waypointNbt != null) {
            buf.writeNbt(waypointNbt);
        }
    }

    public WaypointNotificationPacket(RegistryFriendlyByteBuf buf) {
        this.senderName = buf.readUtf();
        // readNbt runs only after a true flag. With false the field stays null, matching what was
        // encoded.
        this.waypointNbt = buf.readBoolean() ? buf.readNbt() : null;
    }

    public static void handle(PacketContext<WaypointNotificationPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler()
                    .onWaypointNotification(ctx.message());
        }
    }
}
