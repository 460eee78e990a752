/*
 * Checks the death waypoint made by LocalPlayerMixin's entity-event head, once with the server's
 * deathPoints setting on and once with it off. Example starts a server and a client and joins
 * Alice, and the injector is then fed event byte 2 and then byte 3. Byte 2 must never create a
 * waypoint. Byte 3 must create one only when allowed, and it must then appear both in the client
 * WaypointStore and in the server's record for Alice under the same guid.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;
import journeymap.example.Example;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class LocalPlayerMixinTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void deathLeavesADeathPointWhereTheServerAllowsIt(boolean allowed) throws Exception {
        Example.startServer(dir.resolve("server"));
        // The setting is changed after the server starts and before the client starts and joins.
        Example.plugin.getConfig().set("waypoints.deathPoints", allowed);
        Example.startClient(dir.resolve("client"));
        ServerPlayer alice = Example.joinClient("Alice");
        try {
            // Flooring this position gives block 10, 70, -4, because floor(-3.2) is -4; the check
            // at the end expects exactly that.
            Example.client.player.setPos(10.5, 70, -3.2);
            // the entity events the server sends the player, as the injected head sees them
            LocalPlayerMixin mixin = new LocalPlayerMixin();
            mixin.journeymap_handleEntityEvent((byte) 2, new CallbackInfo("handleEntityEvent", false));
            assertTrue(WaypointStore.getInstance().getAll().isEmpty());
            mixin.journeymap_handleEntityEvent((byte) 3, new CallbackInfo("handleEntityEvent", false));

            Collection<? extends WaypointImpl> stored = PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().values();
            assertEquals(allowed ? 1 : 0, stored.size());
            assertEquals(allowed ? 1 : 0, WaypointStore.getInstance().getAll().size());
            if (allowed) {
                ClientWaypointImpl death = WaypointStore.getInstance().getAll().iterator().next();
                assertEquals("journeymap_death", death.getGroupId());
                assertEquals("[10, 70, -4] minecraft:overworld", List.of(death.getX(), death.getY(), death.getZ()) + " " + death.getPrimaryDimension());
                assertEquals(death.getGuid(), stored.iterator().next().getGuid());
            }
        } finally {
            // Stopping in finally means a failed assertion in one run still shuts the server and
            // client down before the next run.
            Example.stop();
        }
    }
}
