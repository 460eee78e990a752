// Stand-in for the game's Screen (screen base), which cannot be had here.
package net.minecraft.client.gui.screens;

public class Screen {
}
