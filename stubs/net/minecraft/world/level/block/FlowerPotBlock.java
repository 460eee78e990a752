// Stand-in for the game's FlowerPotBlock (flower pot block), which cannot be had here.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class FlowerPotBlock {
    /** The item a player picks from the pot (items are not stood in: an empty stack). */
    private ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack();
    }
}
