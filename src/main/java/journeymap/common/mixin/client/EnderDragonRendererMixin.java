/*
 * Reads the private dragon model held by the ender dragon renderer, typed as EnderDragonModel.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.monster.dragon.EnderDragonModel;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EnderDragonRenderer.class)
public interface EnderDragonRendererMixin {

    @Accessor("model")
    EnderDragonModel getModel();
}
