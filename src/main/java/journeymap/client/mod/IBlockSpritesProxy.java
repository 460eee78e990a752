/*
 * Declares a lookup for the colored sprites of a block, given optional chunk and position context;
 * the result may be null.
 */
package journeymap.client.mod;

import java.util.Collection;

import javax.annotation.Nullable;

import journeymap.client.cartography.color.ColoredSprite;
import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;

public interface IBlockSpritesProxy {
    @Nullable
    Collection<ColoredSprite> getSprites(BlockMD blockMD, @Nullable ChunkMD chunkMD, @Nullable BlockPos blockPos);
}
