// Stand-in for the game's ScreenDirection (focus move direction), which cannot be had here.
package net.minecraft.client.gui.navigation;

public enum ScreenDirection {
    UP, DOWN, LEFT, RIGHT
}
