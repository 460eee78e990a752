/*
 * Reads the pufferfish renderer's private model stored in its big field, typed for pufferfish
 * render states.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.PufferfishRenderer;
import net.minecraft.client.renderer.entity.state.PufferfishRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PufferfishRenderer.class)
public interface PufferfishRendererMixin {

    @Accessor("big")
    EntityModel<PufferfishRenderState> getBigModel();
}
