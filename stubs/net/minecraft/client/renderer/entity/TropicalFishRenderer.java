// Stand-in for the game's TropicalFishRenderer (draws tropical fish), which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.TropicalFishRenderState;

public class TropicalFishRenderer {
    private EntityModel<TropicalFishRenderState> smallModel;
    private EntityModel<TropicalFishRenderState> largeModel;
}
