/*
 * Defines a closed set of waypoint and group edit requests (save, delete and transfer) and their
 * wire format. encode writes the variant's WaypointCrudActionType ordinal as a VarInt, then lets
 * the variant write its own fields. decode reads that ordinal, bounds it, picks the matching
 * variant and calls its package-private decodePayload to read the fields back. Each record's
 * type() must return the constant that decode maps back to the same record, or a round trip would
 * produce a different variant.
 */
package journeymap.common.network.packets.crud;

import journeymap.common.network.PacketBounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

public sealed interface WaypointCrudAction
    permits WaypointCrudAction.SaveWaypoint, WaypointCrudAction.DeleteWaypoint, 
            WaypointCrudAction.SaveGroup, WaypointCrudAction.DeleteGroup, 
            WaypointCrudAction.TransferWaypoint {

    WaypointCrudActionType type();

    void encodePayload(RegistryFriendlyByteBuf buf);

    public static void encode(WaypointCrudAction action, RegistryFriendlyByteBuf buf) {
        // The tag is the enum ordinal, so reordering the constants in WaypointCrudActionType
        // changes which variant a given tag decodes to on the other end.
        buf.writeVarInt(action.type().ordinal());
        action.encodePayload(buf);
    }

    public static WaypointCrudAction decode(RegistryFriendlyByteBuf buf) {
        WaypointCrudActionType[] types = WaypointCrudActionType.values();
        // validateOrdinal receives types.length so it can bound the tag before it indexes the
        // array; with five constants, the valid tags are 0 through 4.
        WaypointCrudActionType t = types[PacketBounds.validateOrdinal(buf.readVarInt(), types.length, "WaypointCrudActionType")];
        // This enum switch has no default, so a new action type needs a case here as well as a
        // permitted record.
        return switch (t) {
            case SAVE_WAYPOINT -> SaveWaypoint.decodePayload(buf);
            case DELETE_WAYPOINT -> DeleteWaypoint.decodePayload(buf);
            case SAVE_GROUP -> SaveGroup.decodePayload(buf);
            case DELETE_GROUP -> DeleteGroup.decodePayload(buf);
            case TRANSFER_WAYPOINT -> TransferWaypoint.decodePayload(buf);
        };
    }

    /**
     * Sends the whole waypoint as one NBT compound, written with writeNbt and read back with
     * readNbt.
     */
    public static record SaveWaypoint(CompoundTag nbt) implements WaypointCrudAction {
        @Override
        public WaypointCrudActionType type() {
            return WaypointCrudActionType.SAVE_WAYPOINT;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeNbt(nbt);
        }

        static SaveWaypoint decodePayload(RegistryFriendlyByteBuf buf) {
            return new SaveWaypoint(buf.readNbt());
        }
    }

    public static record DeleteWaypoint(String guid) implements WaypointCrudAction {
        @Override
        public WaypointCrudActionType type() {
            return WaypointCrudActionType.DELETE_WAYPOINT;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(guid);
        }

        static DeleteWaypoint decodePayload(RegistryFriendlyByteBuf buf) {
            return new DeleteWaypoint(buf.readUtf());
        }
    }

    public static record SaveGroup(CompoundTag nbt) implements WaypointCrudAction {
        @Override
        public WaypointCrudActionType type() {
            return WaypointCrudActionType.SAVE_GROUP;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeNbt(nbt);
        }

        static SaveGroup decodePayload(RegistryFriendlyByteBuf buf) {
            return new SaveGroup(buf.readNbt());
        }
    }

    /**
     * The guid is written before the deleteWaypoints flag, and decodePayload reads them in that
     * order.
     */
    public static record DeleteGroup(String guid, boolean deleteWaypoints) implements WaypointCrudAction {
        @Override
        public WaypointCrudActionType type() {
            return WaypointCrudActionType.DELETE_GROUP;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(guid);
            buf.writeBoolean(deleteWaypoints);
        }

        static DeleteGroup decodePayload(RegistryFriendlyByteBuf buf) {
            // Java evaluates constructor arguments from left to right, so readUtf runs before
            // readBoolean, which matches the write order.
            return new DeleteGroup(buf.readUtf(), buf.readBoolean());
        }
    }

    public static record TransferWaypoint(String guid, String targetGroupGuid) implements WaypointCrudAction {
        @Override
        public WaypointCrudActionType type() {
            return WaypointCrudActionType.TRANSFER_WAYPOINT;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(guid);
            buf.writeUtf(targetGroupGuid);
        }

        static TransferWaypoint decodePayload(RegistryFriendlyByteBuf buf) {
            // Arguments are evaluated from left to right, so the first string read becomes guid
            // and the second becomes targetGroupGuid, as encodePayload wrote them.
            return new TransferWaypoint(buf.readUtf(), buf.readUtf());
        }
    }
}
