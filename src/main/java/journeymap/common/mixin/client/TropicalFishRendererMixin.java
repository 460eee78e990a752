/*
 * Reads the small and large models that the tropical fish renderer keeps in private fields, both
 * typed for tropical fish render states.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.TropicalFishRenderer;
import net.minecraft.client.renderer.entity.state.TropicalFishRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TropicalFishRenderer.class)
public interface TropicalFishRendererMixin {

    @Accessor(value = "smallModel")
    EntityModel<TropicalFishRenderState> getSmallModel();

    @Accessor(value = "largeModel")
    EntityModel<TropicalFishRenderState> getLargeModel();
}
