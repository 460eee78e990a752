/*
 * Drives the Controlify integration through the client's simulated gamepad. The first test opens
 * the full map from the radial menu, pans with the right stick and zooms with the shoulder
 * buttons. It then places a waypoint at the virtual mouse with the right stick click and deletes
 * it through the left stick click's popup menu. The second test checks that map bindings read zero
 * away from the Fullscreen map and that panning follows the right stick's net tilt. Inputs only
 * take effect on a tick.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.controller.input.GamepadInputs;

import java.nio.file.Path;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.common.nbt.PlayerWaypointData;
import journeymap.common.waypoint.WaypointStore;
import journeymap.example.Example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** C12: the gamepad bindings from the client start, the radial open-map binding and the fullscreen map's processor. */
class ControlifyTest {
    @TempDir
    Path dir;

    /**
     * Starts the client and takes the current controller.
     */
    ControllerEntity start() {
        Example.startClient(dir.resolve("client"));
        ControllerEntity pad = dev.isxander.controlify.Controlify.instance().getCurrentController();
        pad.tick(); // lets go of what an earlier test held
        return pad;
    }

    /**
     * One tick pressed and one tick released, so a binding sees a whole press.
     */
    static void press(ControllerEntity pad, Identifier input) {
        pad.setInput(input, 1);
        pad.tick();
        pad.setInput(input, 0);
        pad.tick();
    }

    /**
     * Casts each child to AbstractWidget, so a child that is not a widget throws
     * ClassCastException.
     */
    static List<String> labels(List<?> widgets) {
        return widgets.stream().map(w -> ((AbstractWidget) w).getMessage().getString()).toList();
    }

    @Test
    void radialOpensTheMapAndTheStickAndButtonsWorkIt() throws Exception {
        Example.startServer(dir.resolve("server"));
        ControllerEntity pad = start();
        ServerPlayer alice = Example.joinClient("Alice");
        // The map is expected to open at scale 1.0 from this zoom level, as checked below.
        JourneymapClient.getInstance().getFullMapProperties().zoomLevel.set(512);
        Minecraft mc = Minecraft.getInstance();
        press(pad, GamepadInputs.LEFT_SHOULDER_BUTTON); // no map open: nothing happens
        assertNull(mc.screen);

        var radial = pad.openRadialMenu();
        assertEquals(List.of("Open map"), labels(radial.children()));
        // Clicks one pixel inside the top-left corner of the only radial entry.
        mc.click(((AbstractWidget) radial.children().getFirst()).getX() + 1, ((AbstractWidget) radial.children().getFirst()).getY() + 1, 0);
        pad.tick();
        Fullscreen map = assertInstanceOf(Fullscreen.class, mc.screen);
        assertEquals(1.0, map.getScale());

        // At scale 1, one tick of full right tilt moves the centre 16 blocks.
        pad.setInput(GamepadInputs.RIGHT_STICK_AXIS_RIGHT, 1);
        pad.tick();
        pad.setInput(GamepadInputs.RIGHT_STICK_AXIS_RIGHT, 0);
        assertEquals(16, map.getCenterX());
        // Left shoulder zooms in from 1 to 2, and two right shoulder presses halve it twice, from
        // 2 to 1 to 0.5.
        press(pad, GamepadInputs.LEFT_SHOULDER_BUTTON);
        assertEquals(2.0, map.getScale());
        press(pad, GamepadInputs.RIGHT_SHOULDER_BUTTON);
        press(pad, GamepadInputs.RIGHT_SHOULDER_BUTTON);
        assertEquals(0.5, map.getScale());

        pad.setInput(GamepadInputs.LEFT_STICK_AXIS_RIGHT, 1); // the virtual mouse: 10 pixels right of the centre
        pad.tick();
        pad.setInput(GamepadInputs.LEFT_STICK_AXIS_RIGHT, 0);
        press(pad, GamepadInputs.RIGHT_STICK_BUTTON);
        // At scale 0.5, 10 pixels is 20 blocks, so the centre 16 plus 20 gives x 36 in the
        // waypoint's name.
        assertEquals(List.of("36, 64, 0"), PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().values().stream().map(w -> w.getName()).toList());
        assertEquals(1, WaypointStore.getInstance().getAll().size());

        press(pad, GamepadInputs.LEFT_STICK_BUTTON);
        // The left stick click over the waypoint just placed offers its two entries.
        assertEquals(List.of("Enable or disable waypoint", "Delete waypoint"), labels(map.popupMenu.children()));
        AbstractWidget delete = (AbstractWidget) map.popupMenu.children().get(1);
        mc.click(delete.getX() + 1, delete.getY() + 1, 0);
        // Deleting through the popup removes the waypoint from the server's record for Alice and
        // empties the menu.
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord(alice).getWaypoints().isEmpty());
        assertTrue(map.popupMenu.children().isEmpty());
        press(pad, GamepadInputs.LEFT_STICK_BUTTON);
        assertEquals(List.of("Create waypoint here"), labels(map.popupMenu.children()));
        Example.stop();
    }

    @Test
    void mapBindingsAreActiveOnlyOnTheMapAndPanByTheNetStickTilt() {
        ControllerEntity pad = start();
        Minecraft mc = Minecraft.getInstance();
        // Gives the client a level before any map is opened.
        mc.level = new ClientLevel(-64, 384);
        // Net horizontal tilt is 1 - 0.25 = 0.75 right, and the up and down tilts of 0.5 cancel
        // out.
        pad.setInput(GamepadInputs.RIGHT_STICK_AXIS_RIGHT, 1);
        pad.setInput(GamepadInputs.RIGHT_STICK_AXIS_LEFT, 0.25f);
        pad.setInput(GamepadInputs.RIGHT_STICK_AXIS_UP, 0.5f);
        pad.setInput(GamepadInputs.RIGHT_STICK_AXIS_DOWN, 0.5f);
        mc.setScreen(new ChatScreen("", false));
        pad.tick();
        // With the chat screen open, the map binding reads 0 even though the stick is held.
        assertEquals(0, Controlify.MAP_RIGHT.on(pad).analogueNow());
        Fullscreen map = new Fullscreen();
        mc.setScreen(map);
        pad.tick();
        assertEquals(1, Controlify.MAP_RIGHT.on(pad).analogueNow());
        assertEquals(12, map.getCenterX() * map.getScale()); // (1 - 0.25) * 16 pixels
        // The equal up and down tilts leave the vertical centre unchanged.
        assertEquals(0, map.getCenterZ());
        // Releases all four axes so the next test's pad starts at rest.
        List.of(GamepadInputs.RIGHT_STICK_AXIS_RIGHT, GamepadInputs.RIGHT_STICK_AXIS_LEFT, GamepadInputs.RIGHT_STICK_AXIS_UP, GamepadInputs.RIGHT_STICK_AXIS_DOWN).forEach(i -> pad.setInput(i, 0));
    }
}
