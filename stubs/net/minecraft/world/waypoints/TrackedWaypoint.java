// Stand-in for the game's TrackedWaypoint (a waypoint the server tracks for the locator bar), which cannot be had here.
package net.minecraft.world.waypoints;

import com.mojang.datafixers.util.Either;

import java.util.UUID;

public record TrackedWaypoint(Either<UUID, String> id) {
}
