/*
 * Reads the medium-sized salmon model that the salmon renderer keeps in a private field.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.animal.fish.SalmonModel;
import net.minecraft.client.renderer.entity.SalmonRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = SalmonRenderer.class)
public interface SalmonRendererAccessor {

    @Accessor(value = "mediumSalmonModel")
    SalmonModel getMediumSalmonModel();

}
