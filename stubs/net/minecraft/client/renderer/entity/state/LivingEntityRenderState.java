// Stand-in for the game's LivingEntityRenderState (what a living entity is drawn from), which cannot be had here.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
