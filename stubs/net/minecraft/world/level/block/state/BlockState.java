// Stand-in for the game's BlockState (block state), which cannot be had here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean isAir() {
        return block == Blocks.AIR || block == Blocks.VOID_AIR;
    }

    /**
     * Ignores level and position and gives the block's default colour; the game gives each state
     * its own colour, e.g. a log by axis.
     */
    public MapColor getMapColor(LevelReader level, BlockPos pos) {
        return block.defaultMapColor();
    }

    @Override
    public String toString() {
        return "Block{" + block.getId() + "}";
    }
}
