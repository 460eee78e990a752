// Stand-in for the game's PufferfishRenderer (draws pufferfish), which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.PufferfishRenderState;

public class PufferfishRenderer {
    private EntityModel<PufferfishRenderState> big;
}
