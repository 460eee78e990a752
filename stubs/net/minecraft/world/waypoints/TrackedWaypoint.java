// Stand-in for the game's TrackedWaypoint (a waypoint the server tracks for the locator bar), which cannot be had here.
package net.minecraft.world.waypoints;

public class TrackedWaypoint {
}
