/*
 * Pushes waypoint changes for one scope from the server into a client's cache, either upserting
 * whole waypoint compounds or deleting waypoints by guid. Both actions share one layout: both
 * lists are always written with count prefixes, and the list the action does not use may simply be
 * empty, because the constructor turns null lists into empty ones. Decoding checks the action
 * ordinal and both counts through PacketBounds before any array is indexed or list is sized.
 * handle then forwards the packet to the client packet handler on the client side.
 */
package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.common.network.PacketBounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client packet: push waypoint data to update the client cache.
 */
public class WaypointPushPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_push");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointPushPacket> STREAM_CODEC = StreamCodec.ofMember(WaypointPushPacket::encode, WaypointPushPacket::new);
    /**
     * Upper bounds for decoding. Each count read from the buffer is passed to
     * PacketBounds.validateSize with one of these before a list is sized from it.
     */
    public static final int MAX_WAYPOINTS = 4096;
    public static final int MAX_GUIDS = 4096;

    /**
     * Sent by ordinal, so reordering or inserting constants changes what existing encodings mean.
     * The decoder maps the ordinal back through Action.values().
     */
    public enum Action { UPSERT, DELETE }

    private final Action action;
    private final String scopeType;
    private final String scopeUserId;
    private final List<CompoundTag> waypoints; // for UPSERT
    private final List<String> guids; // for DELETE

    public WaypointPushPacket(Action action, String scopeType, String scopeUserId, 
                              List<CompoundTag> waypoints, List<String> guids) {
        this.action = action;
        this.scopeType = scopeType;
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
        // Null lists become fresh empty lists so encode can always write a count. For example,
        // passing null guids for an UPSERT encodes a guid count of 0.
        this.waypoints = waypoints == null ? new ArrayList<>() : waypoints;
        this.guids = guids == null ? new ArrayList<>() : guids;
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public Action getAction() { return action; }
    public String getScopeType() { return scopeType; }
    public String getScopeUserId() { return scopeUserId; }
    public List<CompoundTag> getWaypoints() { return waypoints; }
    public List<String> getGuids() { return guids; }

    public void encode(RegistryFriendlyByteBuf buf) {
        // The wire order is: action ordinal, scope type, scope user id, waypoint count and
        // compounds, then guid count and strings. The buffer constructor reads in exactly this
        // order.
        buf.writeVarInt(action.ordinal());
        buf.writeUtf(scopeType);
        buf.writeUtf(scopeUserId);
        buf.writeVarInt(waypoints.size());
        for (CompoundTag wp : waypoints) {
            buf.writeNbt(wp);
        }
        buf.writeVarInt(guids.size());
        for (String guid : guids) {
            buf.writeUtf(guid);
        }
    }

    public WaypointPushPacket(RegistryFriendlyByteBuf buf) {
        Action[] actions = Action.values();
        // The raw varint is checked against the number of actions before the array is indexed.
        // With two constants, the valid range is 0 to 1.
        int ordinal = PacketBounds.validateOrdinal(buf.readVarInt(), actions.length, "WaypointPushPacket.Action");
        this.action = actions[ordinal];
        this.scopeType = buf.readUtf();
        this.scopeUserId = buf.readUtf();
        int wpCount = PacketBounds.validateSize(buf.readVarInt(), MAX_WAYPOINTS, "WaypointPushPacket.waypoints");
        // The list is sized from the count returned by validateSize, not from the raw varint.
        this.waypoints = new ArrayList<>(wpCount);
        for (int i = 0; i < wpCount; i++) {
            CompoundTag tag = buf.readNbt();
            // A null compound from readNbt is skipped, so the list can end up shorter than the
            // count that was sent.
            if (tag != null) this.waypoints.add(tag);
        }
        int guidCount = PacketBounds.validateSize(buf.readVarInt(), MAX_GUIDS, "WaypointPushPacket.guids");
        this.guids = new ArrayList<>(guidCount);
        for (int i = 0; i < guidCount; i++) {
            this.guids.add(buf.readUtf());
        }
    }

    public static void handle(PacketContext<WaypointPushPacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler()
                    .onWaypointPush(ctx.message());
        }
    }
}
