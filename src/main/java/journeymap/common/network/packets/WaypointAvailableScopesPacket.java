/*
 * Lists the waypoint scopes a player may open, written as a varint count and then three strings
 * per entry: type, user id, display name. Decoding checks the count against MAX_SCOPES through
 * PacketBounds before it allocates the list. On the client, handle passes the packet to the packet
 * handler, which stores the scopes with localized default names and then asks the server for the
 * SELF scope.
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

/**
 * Server -> Client: the waypoint scopes the player may open (SELF, PENDING; GLOBAL and one USER
 * scope per known player for admins).
 */
public class WaypointAvailableScopesPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_scopes");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointAvailableScopesPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointAvailableScopesPacket::encode, WaypointAvailableScopesPacket::new);
    /**
     * The largest entry count the buffer constructor accepts; encode writes the count without
     * checking it.
     */
    public static final int MAX_SCOPES = 4096;

    /** The user id and name are empty except for USER scopes. */
    public record ScopeEntry(String scopeType, String userId, String displayName) {
    }

    private final List<ScopeEntry> scopes;

    public WaypointAvailableScopesPacket(List<ScopeEntry> scopes) {
        // List.copyOf gives an unmodifiable copy, so getScopes can return the field directly
        // without callers changing the packet.
        this.scopes = List.copyOf(scopes);
    }

    public WaypointAvailableScopesPacket(RegistryFriendlyByteBuf buf) {
        // The count is validated before the ArrayList is sized, so a huge varint from the wire
        // never becomes the list's capacity.
        int size = PacketBounds.validateSize(buf.readVarInt(), MAX_SCOPES, "WaypointAvailableScopesPacket.scopes");
        List<ScopeEntry> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the three readUtf calls fill scopeType,
            // userId and displayName in wire order.
            list.add(new ScopeEntry(buf.readUtf(), buf.readUtf(), buf.readUtf()));
        }
        this.scopes = List.copyOf(list);
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public List<ScopeEntry> getScopes() {
        return scopes;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        // Count first, then each entry's three strings in record order, which is exactly what the
        // buffer constructor expects.
        buf.writeVarInt(scopes.size());
        for (ScopeEntry e : scopes) {
            buf.writeUtf(e.scopeType());
            buf.writeUtf(e.userId());
            buf.writeUtf(e.displayName());
        }
    }

    public static void handle(PacketContext<WaypointAvailableScopesPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler().onAvailableScopes(ctx.message());
        }
    }
}
