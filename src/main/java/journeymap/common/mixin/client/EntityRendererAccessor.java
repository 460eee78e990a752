/*
 * Applies an empty mixin interface to the entity renderer, parameterised by its render-state type.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(EntityRenderer.class)
public interface EntityRendererAccessor<S extends EntityRenderState> {
}
