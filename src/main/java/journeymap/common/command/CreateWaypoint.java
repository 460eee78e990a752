/*
 * Registers a Brigadier command that builds a waypoint at a position in the player's current
 * dimension. It encodes the waypoint to NBT and passes it to the server waypoint handler as a SELF
 * save, the same path a client's CRUD request takes. The handler's result isn't used here, so
 * success is judged afterwards by finding the new guid among the player's stored waypoints. Only a
 * player can run it: getPlayerOrException throws a CommandSyntaxException for the console or a
 * command block.
 */
package journeymap.common.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.crud.WaypointCrudAction;
import journeymap.common.util.PermissionsManager;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /jmwaypoint <name> [<x> <y> <z>]}: stores a waypoint for the player who runs it, at the
 * given block or where they stand, in their dimension. It is saved as a SELF waypoint through the
 * waypoint service, so the player's client gets it like any other save.
 */
public class CreateWaypoint {
    public static final String COMMAND = "jmwaypoint";

    /**
     * The command runs only at two nodes: the name alone, which uses the player's block position,
     * or the name followed by all of x, y and z. A name with only x, or only x and y, is an
     * incomplete command. StringArgumentType.string() takes a single word or a quoted string, so a
     * name containing spaces must be quoted.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal(COMMAND)
                .then(Commands.argument("name", StringArgumentType.string())
                        .executes(ctx -> create(ctx, ctx.getSource().getPlayerOrException().blockPosition()))
                        .then(Commands.argument("x", IntegerArgumentType.integer())
                                .then(Commands.argument("y", IntegerArgumentType.integer())
                                        .then(Commands.argument("z", IntegerArgumentType.integer())
                                                .executes(ctx -> create(ctx, new BlockPos(
                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                        IntegerArgumentType.getInteger(ctx, "y"),
                                                        IntegerArgumentType.getInteger(ctx, "z")))))))));
    }

    /**
     * Returns 0 on either failure and Command.SINGLE_SUCCESS (1) once the waypoint is found
     * stored.
     */
    private static int create(CommandContext<CommandSourceStack> ctx, BlockPos pos) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "name");
        // The waypoint would go to the player's SELF scope, so it is refused before anything is
        // built when the player may keep only global waypoints.
        if (PermissionsManager.getInstance().isGlobalWaypointsOnly(player)) {
            ctx.getSource().sendFailure(Component.literal("Only global waypoints are allowed on this server"));
            return 0;
        }
        // The dimension is stored as its id string, e.g. minecraft:overworld, the same form
        // DimensionHelper.getDimKeyName gives.
        WaypointImpl waypoint = new WaypointImpl(name, pos, player.level().dimension().location().toString());
        // getOrThrow throws if encoding fails. The cast relies on a record codec encoding to a
        // compound under NbtOps.
        CompoundTag nbt = (CompoundTag) WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, waypoint).getOrThrow();
        Journeymap.getInstance().getServerWaypointHandler().onCrudRequest(player,
                new WaypointCrudRequestPacket(new WaypointCrudAction.SaveWaypoint(nbt), "SELF", ""));
        // This lookup sees the waypoint only if the handler has stored it before onCrudRequest
        // returns. Otherwise the command reports failure even for a save that happens later.
        if (!PlayerWaypointData.getPlayerWaypointData().getRecord(player).getWaypoints().containsKey(waypoint.getGuid())) {
            ctx.getSource().sendFailure(Component.literal("Waypoint '" + name + "' was not created"));
            return 0;
        }
        // The false flag keeps the message from being broadcast to other operators. A waypoint at
        // 10, 64, -5 reads "created at 10, 64, -5".
        ctx.getSource().sendSuccess(() -> Component.literal("Waypoint '" + name + "' created at "
                + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), false);
        return Command.SINGLE_SUCCESS;
    }
}
