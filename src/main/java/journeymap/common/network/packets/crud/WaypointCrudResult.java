/*
 * Describes the outcome of a waypoint edit request as one of three closed variants: a saved NBT
 * compound, an identifier string, or an error message. Each variant carries the
 * WaypointCrudActionType it answers. encode writes the Kind ordinal and then the action-type
 * ordinal, both as VarInts, followed by the variant's own field. decode reads and bounds both
 * ordinals in that order, then hands the action type to the chosen variant's decodePayload. The
 * action type is written by the shared encode, not by encodePayload.
 */
package journeymap.common.network.packets.crud;

import journeymap.common.network.PacketBounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

public sealed interface WaypointCrudResult
    permits WaypointCrudResult.SaveSuccess, WaypointCrudResult.IdSuccess, 
            WaypointCrudResult.Failure {

    /**
     * Kind ordinals are the first tag on the wire, so the order of these constants must match on
     * both ends.
     */
    enum Kind {
        SAVE_SUCCESS,
        ID_SUCCESS,
        FAILURE
    }

    Kind kind();

    WaypointCrudActionType actionType();

    void encodePayload(RegistryFriendlyByteBuf buf);

    public static void encode(WaypointCrudResult result, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(result.kind().ordinal());
        buf.writeVarInt(result.actionType().ordinal());
        result.encodePayload(buf);
    }

    public static WaypointCrudResult decode(RegistryFriendlyByteBuf buf) {
        Kind[] kinds = Kind.values();
        // Each tag is bounded by its own enum's length, which is three for Kind and five for
        // action types.
        Kind kind = kinds[PacketBounds.validateOrdinal(buf.readVarInt(), kinds.length, "WaypointCrudResult.Kind")];
        WaypointCrudActionType[] types = WaypointCrudActionType.values();
        WaypointCrudActionType actionType = types[PacketBounds.validateOrdinal(buf.readVarInt(), types.length, "WaypointCrudActionType")];
        // This switch has no default, so a new Kind needs both a case here and a permitted record.
        return switch (kind) {
            case SAVE_SUCCESS -> SaveSuccess.decodePayload(actionType, buf);
            case ID_SUCCESS -> IdSuccess.decodePayload(actionType, buf);
            case FAILURE -> Failure.decodePayload(actionType, buf);
        };
    }

    public static record SaveSuccess(WaypointCrudActionType actionType, CompoundTag nbt) implements WaypointCrudResult {
        @Override
        public Kind kind() {
            return Kind.SAVE_SUCCESS;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeNbt(nbt);
        }

        static SaveSuccess decodePayload(WaypointCrudActionType actionType, RegistryFriendlyByteBuf buf) {
            // actionType has already been decoded from the shared header, so only the NBT compound
            // is read here.
            return new SaveSuccess(actionType, buf.readNbt());
        }
    }

    public static record IdSuccess(WaypointCrudActionType actionType, String id) implements WaypointCrudResult {
        @Override
        public Kind kind() {
            return Kind.ID_SUCCESS;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(id);
        }

        static IdSuccess decodePayload(WaypointCrudActionType actionType, RegistryFriendlyByteBuf buf) {
            return new IdSuccess(actionType, buf.readUtf());
        }
    }

    /**
     * The error text is sent as written by the sender and read back with readUtf.
     */
    public static record Failure(WaypointCrudActionType actionType, String errorMessage) implements WaypointCrudResult {
        @Override
        public Kind kind() {
            return Kind.FAILURE;
        }

        @Override
        public void encodePayload(RegistryFriendlyByteBuf buf) {
            buf.writeUtf(errorMessage);
        }

        static Failure decodePayload(WaypointCrudActionType actionType, RegistryFriendlyByteBuf buf) {
            return new Failure(actionType, buf.readUtf());
        }
    }
}
