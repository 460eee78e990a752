package journeymap.common.waypoint;

import java.util.UUID;

/**
 * Whose waypoints a view or change is about: the player's own (SELF), the server's (GLOBAL),
 * another player's (USER, for admins) or the shares waiting for the player (PENDING). The type
 * names are the wire strings; the user id is "" where none applies.
 */
public record WaypointScope(Type type, String userId) {
    public enum Type {SELF, GLOBAL, USER, PENDING}

    public WaypointScope {
        // A null user id becomes "", so records built with null and with "" are equal.
        userId = userId == null ? "" : userId;
    }

    public static WaypointScope self() {
        return new WaypointScope(Type.SELF, "");
    }

    public static WaypointScope global() {
        return new WaypointScope(Type.GLOBAL, "");
    }

    public static WaypointScope pending(UUID player) {
        return new WaypointScope(Type.PENDING, player.toString());
    }

    /** From the wire strings of a packet. */
    public static WaypointScope of(String type, String userId) {
        // Type.valueOf throws on a type name that is not one of the four, or on null.
        return new WaypointScope(Type.valueOf(type), userId);
    }
}
