// Stand-in for the game's AbstractScrollArea (scroll area widget), which cannot be had here.
package net.minecraft.client.gui.components;

public class AbstractScrollArea {
}
