/*
 * Sends the client a list of players, each with a UUID string, a display name and a share flag,
 * and handle passes the decoded packet to the client packet handler's share-target callback.
 * encode writes an int count followed by each entry's three fields. The buffer constructor checks
 * that count and then reads the fields back in the same order. Nothing happens if the packet
 * arrives on the server side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.common.network.PacketBounds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class WaypointShareTargetsResponsePacket {

    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_share_targets_resp");
    public static final StreamCodec<RegistryFriendlyByteBuf,WaypointShareTargetsResponsePacket> STREAM_CODEC = StreamCodec.ofMember(WaypointShareTargetsResponsePacket::encode, buf -> new WaypointShareTargetsResponsePacket(buf));

    /**
     * The constructor stores the given list reference without copying it, and getEntries returns
     * that same reference, so the caller and the packet share one list.
     */
    private final List<PlayerEntry> entries;

    public record PlayerEntry(String uuid, String displayName, boolean canShare) {
    }

    public WaypointShareTargetsResponsePacket(List<PlayerEntry> entries) {
        this.entries = entries;
    }

    public WaypointShareTargetsResponsePacket(RegistryFriendlyByteBuf buf) {
        // The count is bounded by the readable bytes (each entry takes at least three), so a
        // negative or oversized count is rejected before it sizes the list.
        int size = PacketBounds.validateSize(buf.readInt(), buf.readableBytes(), "WaypointShareTargetsResponsePacket.entries");
        // The validated count is used as the initial capacity, so an unchecked count could not
        // size this list.
        this.entries = new ArrayList<>(size);

        // Each pass reads uuid, then name, then flag, mirroring encode; if that order changed,
        // every later entry would be read from shifted bytes.
        for (int i = 0; i < size; i++) {
            String uuid = buf.readUtf();
            String displayName = buf.readUtf();
            boolean canShare = buf.readBoolean();
            this.entries.add(new PlayerEntry(uuid, displayName, canShare));
        }
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public List<PlayerEntry> getEntries() {
        return this.entries;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        // The count is a fixed four-byte int rather than a VarInt, which matches the readInt call
        // in the buffer constructor.
        buf.writeInt(this.entries.size());

        for (PlayerEntry entry : this.entries) {
            buf.writeUtf(entry.uuid());
            buf.writeUtf(entry.displayName());
            buf.writeBoolean(entry.canShare());
        }
    }

    public static void handle(PacketContext<WaypointShareTargetsResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onWaypointShareTargets(ctx.message());
        }
    }
}
