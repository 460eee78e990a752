/*
 * Reads the head part that the llama model keeps in a private field.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.animal.llama.LlamaModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LlamaModel.class)
public interface LlamaModelMixin {

    @Accessor("head")
    ModelPart getHead();
}
