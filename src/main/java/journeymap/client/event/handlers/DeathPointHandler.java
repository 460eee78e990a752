/*
 * handlePlayerDeath places a waypoint at the local player's block position in the current
 * dimension, named from a localised death-point string and the current local time. It puts the
 * waypoint in the death group and saves it through the waypoint store.
 */
package journeymap.client.event.handlers;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Marks where the player died: a waypoint in the Death group, when the server allows death points.
 */
public class DeathPointHandler {
    public void handlePlayerDeath() {
        LocalPlayer player = Minecraft.getInstance().player;
        // Nothing is saved when there is no player or the state handler disallows death points.
        if (player == null || !JourneymapClient.getInstance().getStateHandler().isAllowDeathPoints()) {
            return;
        }
        Vec3 pos = player.position();
        String name = Constants.getString("jm.waypoint.deathpoint", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        // Flooring before the cast makes negative coordinates round down: an x of -0.5 becomes
        // block -1, not 0.
        ClientWaypointImpl waypoint = new ClientWaypointImpl(new WaypointImpl(name,
                new BlockPos((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z())),
                player.level().dimension().location().toString()));
        waypoint.setGroupId(WaypointGroupStore.DEATH.getGuid());
        WaypointStore.getInstance().save(waypoint, true, WaypointScope.self());
    }
}
