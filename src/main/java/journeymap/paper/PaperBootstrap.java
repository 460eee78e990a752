/*
 * Registers JourneyMap's waypoint command with Brigadier during Paper's bootstrap phase. It does
 * this through a handler for the COMMANDS lifecycle event.
 */
package journeymap.paper;

import com.mojang.brigadier.CommandDispatcher;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import journeymap.common.command.CreateWaypoint;

import net.minecraft.commands.CommandSourceStack;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class PaperBootstrap implements PluginBootstrap {

    @Override
    public void bootstrap(@NotNull BootstrapContext context) {
        context.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            // The event is cast to its reloadable registrar form to get the Commands registrar.
            // The class-level unchecked suppression covers this cast and the dispatcher cast
            // below.
            Commands commands = ((ReloadableRegistrarEvent<Commands>) event).registrar();
            CommandDispatcher<?> dispatcher = commands.getDispatcher();
            // The wildcard dispatcher is cast to the vanilla CommandSourceStack type that
            // CreateWaypoint.register expects.
            CreateWaypoint.register((CommandDispatcher<CommandSourceStack>) dispatcher);
        });
    }
}
