// Stand-in for the gamepad library's gamepad inputs (buttons and stick directions), which cannot be had here.
package dev.isxander.controlify.controller.input;

import net.minecraft.resources.Identifier;

public class GamepadInputs {
    public static final Identifier LEFT_STICK_BUTTON = id("left_stick"), RIGHT_STICK_BUTTON = id("right_stick"),
            LEFT_SHOULDER_BUTTON = id("left_shoulder"), RIGHT_SHOULDER_BUTTON = id("right_shoulder"),
            LEFT_STICK_AXIS_UP = id("left_stick_up"), LEFT_STICK_AXIS_DOWN = id("left_stick_down"),
            LEFT_STICK_AXIS_LEFT = id("left_stick_left"), LEFT_STICK_AXIS_RIGHT = id("left_stick_right"),
            RIGHT_STICK_AXIS_UP = id("right_stick_up"), RIGHT_STICK_AXIS_DOWN = id("right_stick_down"),
            RIGHT_STICK_AXIS_LEFT = id("right_stick_left"), RIGHT_STICK_AXIS_RIGHT = id("right_stick_right");

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("controlify", path);
    }

    public static Input getBind(Identifier input) {
        return new Input(input);
    }
}
