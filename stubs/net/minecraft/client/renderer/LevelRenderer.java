// Stand-in for the game's LevelRenderer (draws the level), which cannot be had here.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class LevelRenderer {
    private final LevelRenderState levelRenderState = new LevelRenderState();
}
