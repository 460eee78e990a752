// Stand-in for the game's MouseButtonInfo (button and modifier keys), which cannot be had here.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
