/*
 * Returns one waypoint scope's contents from server to client as two lists of NBT compounds,
 * groups and waypoints, keyed by scope type and user id. encode writes the two strings and then
 * each list as a varint count followed by its compounds, and the buffer constructor reads the same
 * sequence. Counts read from the network are checked against the bytes still readable in the
 * buffer rather than a fixed maximum. handle forwards the decoded packet to the client packet
 * handler on the client side.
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
 * Server -> Client: response containing a scope's data.
 */
public class WaypointScopeResponsePacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "waypoint_scope_resp");
    public static final StreamCodec<RegistryFriendlyByteBuf, WaypointScopeResponsePacket> STREAM_CODEC = StreamCodec.ofMember(WaypointScopeResponsePacket::encode, WaypointScopeResponsePacket::new);

    private final String scopeType;
    private final String scopeUserId;
    private final List<CompoundTag> groups;
    private final List<CompoundTag> waypoints;

    public WaypointScopeResponsePacket(String scopeType, String scopeUserId, 
                                        List<CompoundTag> groups, List<CompoundTag> waypoints) {
        this.scopeType = scopeType;
        this.scopeUserId = scopeUserId == null ? "" : scopeUserId;
        // The lists are stored as given, neither copied nor defaulted. encode calls size() on
        // both, so the caller has to pass non-null lists.
        this.groups = groups;
        this.waypoints = waypoints;
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public String getScopeType() { return scopeType; }
    public String getScopeUserId() { return scopeUserId; }
    public List<CompoundTag> getGroups() { return groups; }
    public List<CompoundTag> getWaypoints() { return waypoints; }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(scopeType);
        buf.writeUtf(scopeUserId);
        buf.writeVarInt(groups.size());
        for (CompoundTag g : groups) {
            buf.writeNbt(g);
        }
        buf.writeVarInt(waypoints.size());
        for (CompoundTag w : waypoints) {
            buf.writeNbt(w);
        }
    }

    public WaypointScopeResponsePacket(RegistryFriendlyByteBuf buf) {
        this.scopeType = buf.readUtf();
        this.scopeUserId = buf.readUtf();
        // The bound passed in is buf.readableBytes() after the count itself has been read. For
        // example, a count of 500 with 300 bytes remaining is outside that bound.
        int groupCount = PacketBounds.validateSize(buf.readVarInt(), buf.readableBytes(), "WaypointScopeResponsePacket.groups");
        this.groups = new ArrayList<>(groupCount);
        for (int i = 0; i < groupCount; i++) {
            CompoundTag tag = buf.readNbt();
            // Null tags from readNbt are dropped, so groups may hold fewer entries than
            // groupCount.
            if (tag != null) this.groups.add(tag);
        }
        // This bound uses the readable bytes left after all groups have been read, so it is
        // tighter than the one used for groups.
        int wpCount = PacketBounds.validateSize(buf.readVarInt(), buf.readableBytes(), "WaypointScopeResponsePacket.waypoints");
        this.waypoints = new ArrayList<>(wpCount);
        for (int i = 0; i < wpCount; i++) {
            CompoundTag tag = buf.readNbt();
            if (tag != null) this.waypoints.add(tag);
        }
    }

    public static void handle(PacketContext<WaypointScopeResponsePacket> ctx) {
        if (Side.CLIENT.equals(ctx.side())) {
            JourneymapClient.getInstance().getPacketHandler()
                    .onWaypointScopeResponse(ctx.message());
        }
    }
}
