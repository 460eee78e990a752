// Stand-in for the game's LevelRenderer (level renderer), which cannot be had here.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
