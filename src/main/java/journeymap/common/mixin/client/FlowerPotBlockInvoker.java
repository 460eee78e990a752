/*
 * Calls the flower pot block's private getCloneItemStack. It passes level, position, block state
 * and the includeData flag straight through and returns the resulting item stack.
 */
package journeymap.common.mixin.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(FlowerPotBlock.class)
public interface FlowerPotBlockInvoker {

    @Invoker(value = "getCloneItemStack")
    ItemStack invokeGetCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData);
}
