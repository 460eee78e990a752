// Stand-in for the game's PufferfishRenderState, which cannot be had here.
package net.minecraft.client.renderer.entity.state;

public class PufferfishRenderState extends LivingEntityRenderState {
}
