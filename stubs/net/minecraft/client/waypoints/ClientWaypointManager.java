// Stand-in for the game's ClientWaypointManager (the waypoints the server has the locator bar track), which cannot be had here.
package net.minecraft.client.waypoints;

import com.mojang.datafixers.util.Either;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.waypoints.TrackedWaypoint;

public class ClientWaypointManager {
    private final Map<Either<UUID, String>, TrackedWaypoint> waypoints = new ConcurrentHashMap<>();

    /** Whether the locator bar has anything to show (it replaces the experience bar then). */
    public boolean hasWaypoints() {
        return !waypoints.isEmpty();
    }
}
