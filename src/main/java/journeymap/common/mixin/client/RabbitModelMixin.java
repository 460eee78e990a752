/*
 * Reads the head part that the rabbit model keeps in a private field.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.animal.rabbit.RabbitModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RabbitModel.class)
public interface RabbitModelMixin {

    @Accessor("head")
    ModelPart getHead();
}
