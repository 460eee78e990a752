// Stand-in for the gamepad library's input mode (what the player last used), which cannot be had here.
package dev.isxander.controlify;

public enum InputMode {
    KEYBOARD_MOUSE, CONTROLLER;

    public boolean isController() {
        return this == CONTROLLER;
    }
}
