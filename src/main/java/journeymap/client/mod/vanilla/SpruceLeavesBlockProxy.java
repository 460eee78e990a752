/*
 * Colors spruce leaves by tinting their sprite color with a fixed color constant, and falls back
 * to the material color when no sprite color is found or derivation throws. Other blocks, and
 * every getBlockColor call, go to the default color proxy held by ModBlockDelegate. getInstance
 * creates one shared instance lazily.
 */
package journeymap.client.mod.vanilla;

import journeymap.client.cartography.color.RGB;
import journeymap.client.mod.IBlockColorProxy;
import journeymap.client.mod.ModBlockDelegate;
import journeymap.client.model.block.BlockFlag;
import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.common.Journeymap;
import journeymap.common.log.LogFormatter;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public class SpruceLeavesBlockProxy implements IBlockColorProxy {
    private static SpruceLeavesBlockProxy INSTANCE;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static SpruceLeavesBlockProxy getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SpruceLeavesBlockProxy();
        }
        return INSTANCE;
    }

    public SpruceLeavesBlockProxy() {
    }

    @Override
    public int deriveBlockColor(BlockMD blockMD, @Nullable ChunkMD chunkMD, @Nullable BlockPos blockPos) {
        // The id is lowercased before the substring check, so any id containing spruce_leaves in
        // any letter case takes the tinted path.
        if (blockMD.getBlockId().toLowerCase().contains("spruce_leaves")) {
            try {
                Integer color = VanillaBlockColorProxy.getSpriteColor(blockMD, null, chunkMD, blockPos);

                if (color == null) {
                    return VanillaBlockColorProxy.setBlockColorToMaterial(blockMD);
                }
                return RGB.tint(color, 0xFF619961);
            } catch (Throwable e) {
                Journeymap.getLogger().error("Error deriving color for {}: {}", blockMD, LogFormatter.toPartialString(e));
                // Flagging Error records the failure on the block metadata before the material
                // fallback is returned.
                blockMD.addFlags(BlockFlag.Error);
                return VanillaBlockColorProxy.setBlockColorToMaterial(blockMD);
            }
        } else {
            return ModBlockDelegate.INSTANCE.getDefaultBlockColorProxy().deriveBlockColor(blockMD, chunkMD, blockPos);
        }
    }

    @Override
    public int getBlockColor(ChunkMD chunkMD, BlockMD blockMD, BlockPos blockPos) {
        return ModBlockDelegate.INSTANCE.getDefaultBlockColorProxy().getBlockColor(chunkMD, blockMD, blockPos);
    }
}
