// Stand-in for the gamepad library's API handed to entrypoints, which cannot be had here.
package dev.isxander.controlify.api;

import dev.isxander.controlify.InputMode;

public interface ControlifyApi {
    InputMode currentInputMode();
}
