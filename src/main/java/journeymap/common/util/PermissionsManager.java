package journeymap.common.util;

import journeymap.api.services.Services;
import journeymap.common.config.PaperConfig;

import net.minecraft.server.level.ServerPlayer;

/**
 * Who may do what on the server. A server admin is an operator (the platform's op check) or a
 * player the admin config lists. With "global waypoints only" set, players who are not admins
 * keep no waypoints of their own. Until the admin config is set, nobody is listed and the
 * defaults hold.
 */
public class PermissionsManager {
    /**
     * One shared instance. Its config stays null until setConfig is called.
     */
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private PaperConfig config;

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(PaperConfig config) {
        this.config = config;
    }

    public boolean canServerAdmin(ServerPlayer player) {
        // A null player is never an admin.
        return player != null && (Services.COMMON_SERVICE.isOp(player) || isListedAdmin(player));
    }

    /** Listed as an admin in the admin config (whether or not an operator). */
    public boolean isListedAdmin(ServerPlayer player) {
        // With no config, nobody is listed.
        return config != null && config.isAdmin(player);
    }

    public boolean isGlobalWaypointsOnly(ServerPlayer player) {
        // Admins are never held to global-only waypoints.
        return isGlobalWaypointsOnly(canServerAdmin(player));
    }

    public boolean isGlobalWaypointsOnly(boolean admin) {
        // With no config this is false for everyone.
        return !admin && config != null && config.isGlobalWaypointsOnly();
    }

    public boolean isWaypointsAllowed() {
        // With no config, waypoints and death points are allowed.
        return config == null || config.isWaypointsEnabled();
    }

    public boolean isDeathPointsAllowed() {
        return config == null || config.isDeathPointsEnabled();
    }
}
