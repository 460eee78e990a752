/*
 * After the game extracts the locator bar's render state, draws every stored JourneyMap waypoint
 * onto that bar. Waypoints are sorted by squared distance from the player, farthest first, so
 * nearer ones are drawn later and land on top. Each one is handed the bar's top edge, the vanilla
 * up and down arrow sprites, and the camera entity's level.
 */
package journeymap.common.mixin.client;

import java.util.Comparator;

import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.LocatorBarRenderer;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocatorBarRenderer.class)
public class LocatorBarRendererMixin {

    @Shadow
    @Final
    private static Identifier LOCATOR_BAR_ARROW_UP;

    @Shadow
    @Final
    private static Identifier LOCATOR_BAR_ARROW_DOWN;

    @Inject(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V", at = @At("RETURN"))
    public void renderWaypointMixin(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();

        // The top edge is 29 units above the bottom of the scaled screen. For example, a scaled
        // height of 240 gives a top of 211.
        int top = minecraft.getWindow()
                .getGuiScaledHeight() - 24 - 5;

        // Every stored waypoint must be a ClientWaypointImpl for the distance sort to cast. The
        // player and the camera entity must also exist while the bar renders.
        WaypointStore.getInstance()
                .getAll()
                .stream()
                .sorted(Comparator.comparingDouble(waypoint -> ((ClientWaypointImpl) waypoint).distanceSquared(minecraft.player))
                        .reversed())
                .forEach(clientWaypoint -> clientWaypoint.renderToLocatorBar(graphics,
                        top, LOCATOR_BAR_ARROW_DOWN,
                        LOCATOR_BAR_ARROW_UP,
                        minecraft.getCameraEntity()
                                .level()));
    }

}
