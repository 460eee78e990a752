/*
 * Runs the two mixins behind the vanilla locator bar without applying them:
 * ClientWaypointManagerMixin's hasWaypoints head and LocatorBarRendererMixin's render head. Their
 * shadow fields are copied by reflection from real game objects into bare mixin instances. With a
 * server and client running, three overworld waypoints are saved. The bar must then report
 * waypoints, draw the two ahead of the player in the group colour with an arrow over the higher
 * one, switch to the group's icon override, and show nothing once the locator bar setting is off.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;
import journeymap.example.Example;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.LocatorBarRenderer;
import net.minecraft.client.waypoints.ClientWaypointManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class LocatorBarMixinsTest {
    @TempDir
    Path dir;

    /**
     * Copies the field with the same name from one class to another. Pass null for source and
     * target when the field is static.
     */
    private static void copyField(Class<?> from, Object source, Class<?> to, Object target, String name) throws Exception {
        Field in = from.getDeclaredField(name), out = to.getDeclaredField(name);
        in.setAccessible(true);
        out.setAccessible(true);
        out.set(target, in.get(source));
    }

    /** ClientWaypointManager.hasWaypoints as if the mixin were applied (it always cancels at the head). */
    private static boolean hasWaypoints(ClientWaypointManager manager) throws Exception {
        // A fresh mixin gets the manager's waypoints field, and the cancellable callback carries
        // back whatever value the head sets.
        ClientWaypointManagerMixin mixin = new ClientWaypointManagerMixin();
        copyField(ClientWaypointManager.class, manager, ClientWaypointManagerMixin.class, mixin, "waypoints");
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("hasWaypoints", true);
        mixin.hasWaypointsMixin(cir);
        return cir.getReturnValue();
    }

    @Test
    void theBarShowsTheStoredWaypointsAheadNearestOnTop() throws Exception {
        Example.startServer(dir.resolve("server"));
        Example.startClient(dir.resolve("client"));
        Example.joinClient("Alice");
        try {
            ClientWaypointManager manager = new ClientWaypointManager();
            assertFalse(hasWaypoints(manager));
            // Two waypoints lie 20 blocks south, ahead of the player, and one lies 20 blocks
            // north, behind. The one at x 10 is 16 blocks higher than the player.
            for (BlockPos pos : List.of(new BlockPos(0, 64, 20), new BlockPos(10, 80, 20), new BlockPos(0, 64, -20))) {
                WaypointStore.getInstance().save(new ClientWaypointImpl(new WaypointImpl("W", pos, "minecraft:overworld")), true, WaypointScope.self());
            }
            assertTrue(hasWaypoints(manager));
            WaypointGroupImpl group = WaypointGroupStore.getInstance().get(WaypointImpl.DEFAULT_GROUP);
            // The group colour 0x3366FF is drawn with full alpha, which shows up as ff3366ff in
            // the recorded calls.
            group.setColor(0x3366FF);

            List<String> drawn = new ArrayList<>();
            // Records each blit as path@x,y#colour and each sprite as path@x,y, so the test can
            // compare what was drawn without a real renderer.
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor() {
                @Override
                public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
                    drawn.add(texture.getPath() + "@" + x + "," + y + "#" + Integer.toHexString(color));
                }

                @Override
                public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
                    drawn.add(sprite.getPath() + "@" + x + "," + y);
                }
            };
            LocatorBarRendererMixin mixin = new LocatorBarRendererMixin();
            // The arrow sprite ids are static, so null is passed for both objects.
            copyField(LocatorBarRenderer.class, null, LocatorBarRendererMixin.class, null, "LOCATOR_BAR_ARROW_UP");
            copyField(LocatorBarRenderer.class, null, LocatorBarRendererMixin.class, null, "LOCATOR_BAR_ARROW_DOWN");
            // the player in the middle of block 0,64,0 faces south (+z); the GUI is 640x360, so the bar's top is at 331
            Example.client.player.setPos(0.5, 64, 0.5);
            mixin.renderWaypointMixin(graphics, DeltaTracker.ZERO, new CallbackInfo("extractRenderState", false));
            // no colour of their own: the group's; the shipped default art
            assertEquals(List.of("textures/waypoint/icon/waypoint.png@277,329#ff3366ff", "hud/locator_bar_arrow_up@278,323", "textures/waypoint/icon/waypoint.png@316,329#ff3366ff"), drawn);
            group.setIconOverride(true);
            group.setIconResourceLocation(Identifier.parse("journeymap:textures/waypoint/icon/star.png"));
            drawn.clear();
            mixin.renderWaypointMixin(graphics, DeltaTracker.ZERO, new CallbackInfo("extractRenderState", false));
            // With the override on, only the icon changes to the group's star; the position and
            // colour stay the same.
            assertEquals("textures/waypoint/icon/star.png@277,329#ff3366ff", drawn.getFirst());

            // with waypoints off the bar in the settings, it shows nothing
            JourneymapClient.getInstance().getWaypointProperties().displayOnLocatorBar.set(false);
            // Turning the setting off also makes hasWaypoints false, not just the drawing.
            assertFalse(hasWaypoints(manager));
            drawn.clear();
            mixin.renderWaypointMixin(graphics, DeltaTracker.ZERO, new CallbackInfo("extractRenderState", false));
            assertEquals(List.of(), drawn);
        } finally {
            // Stopping in finally shuts the server and client down even after a failed assertion.
            Example.stop();
        }
    }
}
