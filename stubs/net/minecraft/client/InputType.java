// Stand-in for the game's InputType (the kind of the last input), which cannot be had here.
package net.minecraft.client;

public enum InputType {
    NONE, MOUSE, KEYBOARD_ARROW, KEYBOARD_TAB
}
