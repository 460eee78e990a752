/*
 * Turns controller input on the fullscreen map into map actions. Controlify calls
 * onControllerInput with the active controller, and the listener reads the static bindings from
 * Controlify, which must already be registered. Right-stick analogue values pan the canvas, and
 * fresh presses zoom, create a waypoint or open the context menu. Each action goes through
 * UIManager.getOrOpenFullscreenMap.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.api.bind.InputBinding;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.screenop.ScreenControllerEventListener;
import dev.isxander.controlify.screenop.ScreenProcessor;
import dev.isxander.controlify.utils.HoldRepeatHelper;
import dev.isxander.controlify.virtualmouse.VirtualMouseBehaviour;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.fullscreen.layer.WaypointLayer;
import journeymap.client.ui.fullscreen.menu.FullScreenPopupMenu;

import net.minecraft.core.BlockPos;

public class FullscreenProcessor extends ScreenProcessor<Fullscreen> {
    @SuppressWarnings("AddedMixinMembersNamePattern")
    protected HoldRepeatHelper createHoldRepeatHelper() {
        return new HoldRepeatHelper(0, 0);
    }

    @Override
    public VirtualMouseBehaviour virtualMouseBehaviour() {
        // The virtual mouse is enabled so a controller can point at places on the map.
        return VirtualMouseBehaviour.ENABLED;
    }

    public FullscreenProcessor(Fullscreen screen) {
        super(screen);
        addEventListener(new ScreenControllerEventListener() {
            @Override
            public void onControllerInput(ControllerEntity controller) {
                InputBinding mapUp = Controlify.MAP_UP.on(controller),
                        mapDown = Controlify.MAP_DOWN.on(controller),
                        mapLeft = Controlify.MAP_LEFT.on(controller),
                        mapRight = Controlify.MAP_RIGHT.on(controller);

                // Each axis is the opposite pair's analogue difference times 16; e.g. full right
                // with no left gives 16, and half up with no down gives yDir of -8.
                float xDir = ((mapRight.analogueNow() - mapLeft.analogueNow()) * 16);
                float yDir = ((mapDown.analogueNow() - mapUp.analogueNow()) * 16);

                // When the stick is at rest both values are zero, and moveCanvas is skipped.
                if(xDir != 0 || yDir != 0){
                    UIManager.INSTANCE.getOrOpenFullscreenMap().moveCanvas(xDir, yDir);
                }


                // justPressed fires once per press, so holding a shoulder button zooms one step,
                // not every tick.
                if (Controlify.ZOOM_OUT.on(controller).justPressed()) {
                    UIManager.INSTANCE.getOrOpenFullscreenMap().zoomOut();
                }

                if (Controlify.ZOOM_IN.on(controller).justPressed()) {
                    UIManager.INSTANCE.getOrOpenFullscreenMap().zoomIn();
                }

                if (Controlify.CREATE_WAYPOINT.on(controller).justPressed()) {
                    UIManager.INSTANCE.getOrOpenFullscreenMap().createWaypointAtMouse();
                }

                if (Controlify.OPEN_CONTEXT.on(controller).justPressed()) {
                    Fullscreen fullscreenMap = UIManager.INSTANCE.getOrOpenFullscreenMap();
                    FullScreenPopupMenu popupMenu = fullscreenMap.popupMenu;
                    BlockPos blockCoord = fullscreenMap.getBlockAtMouse();
                    // The click location is set to the current mouse position before either
                    // display call.
                    popupMenu.setClickLoc(fullscreenMap.mx, fullscreenMap.my);

                    // A waypoint selected in WaypointLayer gets its own options; with none, only
                    // the basic options for the block under the mouse are shown.
                    if (WaypointLayer.selected != null) {
                        popupMenu.displayWaypointOptions(blockCoord, WaypointLayer.selected);
                    } else {
                        popupMenu.displayBasicOptions(blockCoord);
                    }

                    popupMenu.resetPass();
                }
            }
        });
    }
}
