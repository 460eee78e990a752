package journeymap.common.event;

import journeymap.common.Journeymap;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Player events on Paper: a player who joins gets the handshake, permissions, scopes and the
 * global waypoints.
 */
public class PaperServerEvents implements Listener {
    private final JavaPlugin plugin;

    public PaperServerEvents(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // A failure is logged rather than thrown into the server's event handling, and the player
        // still joins; only RuntimeExceptions are caught.
        try {
            Journeymap.getInstance().onPlayerJoin(((CraftPlayer) event.getPlayer()).getHandle());
        } catch (RuntimeException e) {
            plugin.getLogger().warning("JourneyMap join data for " + event.getPlayer().getName() + " failed: " + e);
        }
    }
}
