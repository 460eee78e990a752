// Stand-in for the gamepad library's screen input listener, which cannot be had here.
package dev.isxander.controlify.screenop;

import dev.isxander.controlify.controller.ControllerEntity;

public interface ScreenControllerEventListener {
    void onControllerInput(ControllerEntity controller);
}
