package journeymap.client.mod;

import javax.annotation.Nullable;

import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;

/**
 * Per-block color source; BirchLeavesBlockProxy and SpruceLeavesBlockProxy route calls they do not
 * handle to the default proxy from ModBlockDelegate.
 */
public interface IBlockColorProxy {
    /**
     * Gets the block color.
     *
     * @param blockMD   blockMD
     * @param chunkMD   chunkMD
     * @param blockPos  blockPos
     */
    @Nullable
    int deriveBlockColor(BlockMD blockMD, @Nullable ChunkMD chunkMD, @Nullable BlockPos blockPos);

    int getBlockColor(ChunkMD chunkMD, BlockMD blockMD, BlockPos blockPos);

}
