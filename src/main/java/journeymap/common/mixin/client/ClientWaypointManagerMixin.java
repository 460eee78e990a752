/*
 * Replaces the client waypoint manager's check for whether any waypoints exist, so the answer also
 * covers JourneyMap's own stored waypoints. The head injection cancels the vanilla method and
 * computes its result from the shadowed vanilla map together with the waypoint and group stores.
 */
package journeymap.common.mixin.client;

import com.mojang.datafixers.util.Either;

import java.util.Map;
import java.util.UUID;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.waypoints.ClientWaypointManager;
import net.minecraft.world.waypoints.TrackedWaypoint;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientWaypointManager.class)
public class ClientWaypointManagerMixin {

    @Shadow
    @Final
    private Map<Either<UUID, String>, TrackedWaypoint> waypoints;

    @Inject(method = "hasWaypoints()Z", at = @At(value = "HEAD"), cancellable = true)
    public void hasWaypointsMixin(CallbackInfoReturnable<Boolean> cir) {
        cir.cancel();
        // Precedence makes this: vanilla map not empty, OR (store not empty AND some group shows
        // on the locator bar). For example, an empty map, three stored waypoints and no showing
        // group give false. Every group must be a WaypointGroupImpl or the cast throws.
        cir.setReturnValue(!this.waypoints.isEmpty() || !WaypointStore.getInstance()
                .getAll()
                .isEmpty() && WaypointGroupStore
                .getInstance()
                .getAll()
                .stream()
                .anyMatch(g -> ((WaypointGroupImpl) g).shouldShowOnLocatorBar()));
    }
}
