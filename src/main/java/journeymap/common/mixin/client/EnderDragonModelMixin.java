/*
 * Reads the head part that the ender dragon model keeps in a private field.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.dragon.EnderDragonModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EnderDragonModel.class)
public interface EnderDragonModelMixin {

    @Accessor("head")
    ModelPart getHead();
}
