package journeymap.common.config;

import net.minecraft.server.level.ServerPlayer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server admin's settings, read from the plugin's config.yml each time they are asked:
 * {@code waypoints.enabled}, {@code waypoints.globalOnly}, {@code waypoints.deathPoints} and
 * {@code admins} (player names or UUIDs who count as server admins besides the operators).
 */
public class PaperConfig {
    private final JavaPlugin plugin;

    public PaperConfig(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean isWaypointsEnabled() {
        // A missing key defaults to true.
        return plugin.getConfig().getBoolean("waypoints.enabled", true);
    }

    public boolean isGlobalWaypointsOnly() {
        // A missing key defaults to false.
        return plugin.getConfig().getBoolean("waypoints.globalOnly", false);
    }

    public boolean isDeathPointsEnabled() {
        return plugin.getConfig().getBoolean("waypoints.deathPoints", true);
    }

    public boolean isAdmin(ServerPlayer player) {
        String name = player.getGameProfile().name();
        // Case is ignored. An entry matches the player's name or their UUID in hyphenated string
        // form, and a missing list matches no one.
        return plugin.getConfig().getStringList("admins").stream()
                .anyMatch(a -> a.equalsIgnoreCase(name) || a.equalsIgnoreCase(player.getStringUUID()));
    }
}
