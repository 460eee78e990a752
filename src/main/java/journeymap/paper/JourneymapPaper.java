/*
 * Hooks JourneyMap's shared server logic into a Paper plugin's lifecycle. On enable it builds the
 * server-side network handler, creates the core Journeymap instance and registers its listeners.
 * The core start-up hooks wait until ServerLoadEvent, when the vanilla MinecraftServer can be
 * reached through CraftServer. On disable the core stop hook runs first and the network handler is
 * shut down after it; each step catches its own exceptions, so a failure in one does not skip the
 * other.
 */
package journeymap.paper;

import commonnetwork.CommonNetworkMod;
import commonnetwork.networking.PaperNetworkHandler;
import commonnetwork.networking.data.Side;

import journeymap.common.Journeymap;
import journeymap.common.config.PaperConfig;
import journeymap.common.event.PaperOpListener;
import journeymap.common.event.PaperServerEvents;

import net.minecraft.server.MinecraftServer;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class JourneymapPaper extends JavaPlugin {

    private Journeymap journeymap;
    private PaperNetworkHandler networkHandler;

    @Override
    public void onEnable() {
        // Initialize Paper's Network Handler
        networkHandler = new PaperNetworkHandler(this, Side.SERVER);
        new CommonNetworkMod(networkHandler);

        journeymap = new Journeymap();

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PaperServerEvents(this), this);
        pm.registerEvents(new PaperOpListener(), this);

        pm.registerEvents(new Listener() {
            @EventHandler
            public void onServerLoad(ServerLoadEvent e) {
                // The cast to CraftServer exposes the vanilla MinecraftServer that the core hooks
                // take.
                MinecraftServer nms = ((CraftServer) getServer()).getServer();

                // Run the start-up hooks once the server has finished loading
                journeymap.serverStarting(nms);
                // serverStarting is called before serverStarted within this one handler, and the
                // admin config is set only after both have run.
                journeymap.serverStarted(nms);

                journeymap.setAdminConfig(new PaperConfig(JourneymapPaper.this));
            }
        }, this);

        getLogger().info("JourneyMap Paper plugin enabled.");
    }

    @Override
    public void onDisable() {
        // If onEnable never reached the construction of Journeymap, the field is still null and
        // the stop hook is skipped.
        if (journeymap != null) {
            try {
                MinecraftServer nms = ((CraftServer) getServer()).getServer();
                journeymap.serverStopping(nms);
            } catch (Exception ex) {
                getLogger().warning("Error during JM serverStopping: " + ex.getMessage());
            }
        }

        // This runs even when the stop hook threw, because that exception is caught above. Only
        // the exception message is logged, not the stack trace.
        if (networkHandler != null) {
            try {
                networkHandler.shutdown();
            } catch (Exception ex) {
                getLogger().warning("Error shutting down PaperNetworkHandler: " + ex.getMessage());
            }
        }

        getLogger().info("JourneyMap Paper plugin disabled.");
    }
}
