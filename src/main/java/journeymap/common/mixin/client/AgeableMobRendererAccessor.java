/*
 * Reads the adult model that an ageable mob renderer keeps privately, returned as an untyped
 * entity model.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.AgeableMobRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AgeableMobRenderer.class)
public interface AgeableMobRendererAccessor {

    @Accessor(value = "adultModel")
    EntityModel getAdultModel();
}
