// Stand-in for the gamepad library's screen processor (turns controller input into a screen's actions), which cannot be had here.
package dev.isxander.controlify.screenop;

import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.virtualmouse.VirtualMouseBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public class ScreenProcessor<T extends Screen> {
    protected final T screen;
    private final List<ScreenControllerEventListener> listeners = new ArrayList<>();

    public ScreenProcessor(T screen) {
        this.screen = screen;
    }

    public void addEventListener(ScreenControllerEventListener listener) {
        listeners.add(listener);
    }

    /** ENABLED: the left stick moves the mouse on this screen. */
    public VirtualMouseBehaviour virtualMouseBehaviour() {
        return VirtualMouseBehaviour.DEFAULT;
    }

    /** A controller tick while the screen is open. */
    public void onControllerUpdate(ControllerEntity controller) {
        listeners.forEach(l -> l.onControllerInput(controller));
    }
}
