package journeymap.common.network.packets.share;

import java.util.ArrayList;
import java.util.List;

import journeymap.common.network.PacketBounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * One client-issued waypoint sharing operation:
 *
 * <ul>
 *   <li>{@link Submit} — submit one or more waypoints to the selected targets</li>
 *   <li>{@link AcceptPending} — accept pending waypoints</li>
 *   <li>{@link DeclinePending} — decline pending waypoints</li>
 *   <li>{@link BlockUser} — block a user by UUID</li>
 *   <li>{@link UnblockUser} — unblock a user by UUID</li>
 * </ul>
 *
 * <p>All five share the {@link #type()} → payload convention: the type ordinal
 * is written first, followed by the operation-specific payload.</p>
 */
public sealed interface WaypointShareOperation
        permits WaypointShareOperation.Submit,
                WaypointShareOperation.AcceptPending,
                WaypointShareOperation.DeclinePending,
                WaypointShareOperation.BlockUser,
                WaypointShareOperation.UnblockUser {

    /**
     * Each cap is checked on decode, where a larger list is rejected; the client's dispatcher
     * sends larger lists in several packets.
     */
    int MAX_TARGETS = 256;
    int MAX_WAYPOINTS = 256;
    int MAX_PENDING = 256;

    enum Type { SUBMIT, ACCEPT_PENDING, DECLINE_PENDING, BLOCK_USER, UNBLOCK_USER }

    Type type();

    void encodePayload(RegistryFriendlyByteBuf buf);

    /**
     * @param waypointNbts     Waypoint {@link CompoundTag} snapshots for each
     *                         waypoint the sender wants to share.
     * @param targetUuids      Target player UUIDs (string form)
     * @param allKnownUsers    Whether the share is addressed to all known users.
     */
    record Submit(List<CompoundTag> waypointNbts,
                  List<String> targetUuids,
                  boolean allKnownUsers) implements WaypointShareOperation {
        @Override public Type type() { return Type.SUBMIT; }

        @Override public void encodePayload(RegistryFriendlyByteBuf buf) {
            // Counts are written as fixed four-byte ints, not VarInts, and decodePayload reads
            // them back with readInt.
            buf.writeInt(waypointNbts.size());
            for (CompoundTag tag : waypointNbts) {
                buf.writeNbt(tag);
            }
            buf.writeInt(targetUuids.size());
            for (String uuid : targetUuids) {
                buf.writeUtf(uuid);
            }
            buf.writeBoolean(allKnownUsers);
        }

        /**
         * Reads must mirror encodePayload exactly: waypoint count and tags, then target count and
         * strings, then the flag.
         */
        static Submit decodePayload(RegistryFriendlyByteBuf buf) {
            // The count is validated before it sizes the ArrayList, so a hostile or corrupt count
            // cannot force a huge allocation; the cap is MAX_WAYPOINTS.
            int wpSize = PacketBounds.validateSize(buf.readInt(), MAX_WAYPOINTS,
                "WaypointShareOperation.Submit.waypointNbts");
            List<CompoundTag> nbts = new ArrayList<>(wpSize);
            for (int i = 0; i < wpSize; i++) {
                nbts.add(buf.readNbt());
            }
            // Targets are capped separately by MAX_TARGETS, so a payload may carry up to 256
            // waypoints and 256 targets.
            int targetSize = PacketBounds.validateSize(buf.readInt(), MAX_TARGETS,
                "WaypointShareOperation.Submit.targetUuids");
            List<String> targets = new ArrayList<>(targetSize);
            for (int i = 0; i < targetSize; i++) {
                targets.add(buf.readUtf());
            }
            boolean allKnown = buf.readBoolean();
            return new Submit(nbts, targets, allKnown);
        }
    }

    /** Accept pending waypoints identified by their GUIDs. */
    record AcceptPending(List<String> waypointGuids) implements WaypointShareOperation {
        @Override public Type type() { return Type.ACCEPT_PENDING; }
        @Override public void encodePayload(RegistryFriendlyByteBuf buf) {
            encodeStringList(buf, waypointGuids);
        }
        static AcceptPending decodePayload(RegistryFriendlyByteBuf buf) {
            return new AcceptPending(
                decodeStringList(buf, "WaypointShareOperation.AcceptPending.waypointGuids"));
        }
    }

    /** Decline pending waypoints identified by their GUIDs. */
    record DeclinePending(List<String> waypointGuids) implements WaypointShareOperation {
        @Override public Type type() { return Type.DECLINE_PENDING; }
        @Override public void encodePayload(RegistryFriendlyByteBuf buf) {
            encodeStringList(buf, waypointGuids);
        }
        static DeclinePending decodePayload(RegistryFriendlyByteBuf buf) {
            return new DeclinePending(
                decodeStringList(buf, "WaypointShareOperation.DeclinePending.waypointGuids"));
        }
    }

    /** Block a player by UUID. */
    record BlockUser(String targetUuid) implements WaypointShareOperation {
        @Override public Type type() { return Type.BLOCK_USER; }
        @Override public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(targetUuid);
        }
        static BlockUser decodePayload(RegistryFriendlyByteBuf buf) {
            return new BlockUser(buf.readUtf());
        }
    }

    /** Unblock a previously-blocked UUID. */
    record UnblockUser(String targetUuid) implements WaypointShareOperation {
        @Override public Type type() { return Type.UNBLOCK_USER; }
        @Override public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(targetUuid);
        }
        static UnblockUser decodePayload(RegistryFriendlyByteBuf buf) {
            return new UnblockUser(buf.readUtf());
        }
    }

    /**
     * The type goes first as a VarInt ordinal, so reordering or inserting Type constants changes
     * the wire format for every operation after the change.
     */
    static void encode(WaypointShareOperation op, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(op.type().ordinal());
        op.encodePayload(buf);
    }

    static WaypointShareOperation decode(RegistryFriendlyByteBuf buf) {
        Type[] types = Type.values();
        // The ordinal is range-checked against Type.values() before indexing, so an unknown type
        // from the peer is caught here instead of as an array index failure.
        Type t = types[PacketBounds.validateOrdinal(buf.readVarInt(), types.length,
            "WaypointShareOperation.Type")];
        return switch (t) {
            case SUBMIT -> Submit.decodePayload(buf);
            case ACCEPT_PENDING -> AcceptPending.decodePayload(buf);
            case DECLINE_PENDING -> DeclinePending.decodePayload(buf);
            case BLOCK_USER -> BlockUser.decodePayload(buf);
            case UNBLOCK_USER -> UnblockUser.decodePayload(buf);
        };
    }

    /**
     * Writes an int count followed by each string, matching decodeStringList.
     */
    private static void encodeStringList(RegistryFriendlyByteBuf buf, List<String> items) {
        buf.writeInt(items.size());
        for (String s : items) {
            buf.writeUtf(s);
        }
    }

    /**
     * Shared by AcceptPending and DeclinePending, so both lists are capped by MAX_PENDING;
     * fieldName only labels the validation failure.
     */
    private static List<String> decodeStringList(RegistryFriendlyByteBuf buf, String fieldName) {
        int size = PacketBounds.validateSize(buf.readInt(), MAX_PENDING, fieldName);
        List<String> out = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            out.add(buf.readUtf());
        }
        return out;
    }
}
