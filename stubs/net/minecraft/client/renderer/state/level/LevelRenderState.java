// Stand-in for the game's LevelRenderState (level render state), which cannot be had here.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}
