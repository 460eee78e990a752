package journeymap.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.isxander.controlify.Controlify;

import java.util.List;
import java.util.Objects;

import journeymap.client.cartography.ChunkRenderController;
import journeymap.client.command.CmdShareWaypoint;
import journeymap.client.command.JMCommand;
import journeymap.client.command.JmPendingCommand;
import journeymap.client.data.DataCache;
import journeymap.client.io.FileHandler;
import journeymap.client.mod.ModBlockDelegate;
import journeymap.client.model.region.LodChainRegistry;
import journeymap.client.model.region.RegionImageCache;
import journeymap.client.ui.UIManager;
import journeymap.client.waypoint.WaypointHandler;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.migrate.Migration;
import journeymap.common.network.PacketManager;
import journeymap.common.version.Version;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

/**
 * The client start a mod loader calls once the game client exists; its join and chunk-load
 * events call the two hooks below.
 */
public class JourneymapClientStart
{
    /** The chat commands, each under /jmc NAME. */
    static final List<JMCommand> COMMANDS = List.of(new JmPendingCommand(), new CmdShareWaypoint());
    private static ChunkRenderController chunkRenderController;

    /** Loads the config (migrating it when due), readies the map engine, the packets and the chat commands. */
    public static void init()
    {
        // The config is loaded first, so every later step of this start sees its values.
        JourneymapClient.getInstance().loadConfigProperties();
        Migration.forClient().performTasks(Version.CURRENT);
        ModBlockDelegate.INSTANCE.initialize();
        // Must exist before onChunkLoad runs, which uses it without a null check.
        chunkRenderController = new ChunkRenderController();
        PacketManager.init();
        registerCommands(ClientPacketListener.CLIENT_COMMANDS);
        // The gamepad library finds the mod's entrypoint.
        Controlify.instance().initialize();
        UIManager.INSTANCE.registerKeyMappings();
    }

    /** /jmc NAME ARGS... runs a command with its words as arguments; /jmc alone lists their usage. */
    static void registerCommands(CommandDispatcher<LocalPlayer> dispatcher)
    {
        LiteralArgumentBuilder<LocalPlayer> root = LiteralArgumentBuilder.<LocalPlayer>literal("jmc").executes(ctx -> {
            // Usages "a" and "b x" give "/jmc a, /jmc b x". Commands whose usage is null are left
            // out.
            String usage = String.join(", ", COMMANDS.stream().map(c -> c.getUsage(ctx.getSource())).filter(Objects::nonNull).map(u -> "/jmc " + u).toList());
            ctx.getSource().displayClientMessage(Constants.getTranslatedTextComponent("jm.common.command.usage", usage), false);
            return 0;
        });
        for (JMCommand command : COMMANDS)
        {
            // Both the bare name and the name with arguments run the command. The bare form passes
            // an empty string.
            root.then(LiteralArgumentBuilder.<LocalPlayer>literal(command.getName()).executes(ctx -> run(command, ctx.getSource(), ""))
                    .then(RequiredArgumentBuilder.<LocalPlayer, String>argument("args", StringArgumentType.greedyString())
                            .executes(ctx -> run(command, ctx.getSource(), StringArgumentType.getString(ctx, "args")))));
        }
        dispatcher.register(root);
    }

    private static int run(JMCommand command, LocalPlayer player, String args) throws CommandSyntaxException
    {
        try
        {
            // "".split(" ") would give one empty word, hence the empty array. Words are split on
            // single spaces, so "a  b" gives "a", "" and "b".
            return command.execute(player, args.isEmpty() ? new String[0] : args.split(" "));
        }
        catch (RuntimeException e)
        {
            // A runtime failure is reported through the command and gives result 0.
            // CommandSyntaxException is not a RuntimeException, so it still reaches Brigadier.
            command.exception("jm.common.command.error", e);
            return 0;
        }
    }

    /** The player joined a world: the map caches of the last one are dropped; the server's packets follow. */
    public static void onJoin()
    {
        // The last world's caches are dropped before the new world's waypoints are loaded.
        JMChunkCache.INSTANCE.clear();
        DataCache.INSTANCE.clear();
        RegionImageCache.INSTANCE.clear();
        LodChainRegistry.INSTANCE.clear();
        // Reset before this world's permission packets are handled. Running it after them would
        // undo what they set.
        JourneymapClient.getInstance().getStateHandler().reset();
        WaypointHandler.getInstance().onJoin(FileHandler.getJMWorldDir(Minecraft.getInstance()));
    }

    /** A chunk of the client's level was loaded: it is mapped. */
    public static void onChunkLoad(int chunkX, int chunkZ)
    {
        // Needs init to have run and the client to have a level; otherwise it throws a
        // NullPointerException.
        chunkRenderController.renderChunk(Minecraft.getInstance().level.getChunk(chunkX, chunkZ));
    }
}
