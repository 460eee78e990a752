/*
 * Hooks the client player's entity-event handling at its start, so a death event triggers
 * death-point handling before the game's own handling runs. Each player object gets its own
 * handler, created along with it.
 */
package journeymap.common.mixin.client;

import journeymap.client.event.handlers.DeathPointHandler;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {

    private final DeathPointHandler deathPointHandler = new DeathPointHandler();

    @Inject(method = "handleEntityEvent(B)V", at = @At(value = "HEAD"))
    public void journeymap_handleEntityEvent(byte id, CallbackInfo ci) {
        // 3 == death event
        if (id == 3) {
            deathPointHandler.handlePlayerDeath();
        }
    }
}
