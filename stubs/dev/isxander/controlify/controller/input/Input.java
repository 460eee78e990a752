// Stand-in for the gamepad library's input bind (one button or stick direction), which cannot be had here.
package dev.isxander.controlify.controller.input;

import net.minecraft.resources.Identifier;

public record Input(Identifier id) {
}
