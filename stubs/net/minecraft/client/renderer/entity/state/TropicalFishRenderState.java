// Stand-in for the game's TropicalFishRenderState, which cannot be had here.
package net.minecraft.client.renderer.entity.state;

public class TropicalFishRenderState extends LivingEntityRenderState {
}
