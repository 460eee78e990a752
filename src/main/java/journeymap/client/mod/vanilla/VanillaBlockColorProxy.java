/*
 * Default colour source for blocks: deriveBlockColor averages the visible pixels of the block's
 * sprites, else falls back to the state's map colour, while getBlockColor returns the colour
 * BlockMD caches from that derivation. getSprites gives one untinted particle sprite per state,
 * and getSpriteColor fetches sprites through ModBlockDelegate's sprite proxy when none are passed.
 */
package journeymap.client.mod.vanilla;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import journeymap.client.cartography.color.ColoredSprite;
import journeymap.client.mod.IBlockColorProxy;
import journeymap.client.mod.IBlockSpritesProxy;
import journeymap.client.mod.ModBlockDelegate;
import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.core.BlockPos;

/**
 * The default proxy: a block's colour is its sprite's average colour, else its material colour.
 */
public class VanillaBlockColorProxy implements IBlockColorProxy, IBlockSpritesProxy {
    private final BlockModelShaper blockModelShaper = new BlockModelShaper();

    @Override
    public int deriveBlockColor(BlockMD blockMD, @Nullable ChunkMD chunkMD, @Nullable BlockPos blockPos) {
        Integer color = getSpriteColor(blockMD, null, chunkMD, blockPos);
        // Only the fallback stores the colour on blockMD itself; the sprite average is returned
        // for BlockMD.getTextureColor to cache.
        return color == null ? setBlockColorToMaterial(blockMD) : color;
    }

    @Override
    public int getBlockColor(ChunkMD chunkMD, BlockMD blockMD, BlockPos blockPos) {
        // Ignores the position, so every block of one state maps to one colour.
        return blockMD.getTextureColor();
    }

    @Override
    public Collection<ColoredSprite> getSprites(BlockMD blockMD, @Nullable ChunkMD chunkMD, @Nullable BlockPos blockPos) {
        return List.of(new ColoredSprite(blockModelShaper.getParticleIcon(blockMD.getBlockState()), null));
    }

    /**
     * The average colour of the sprites' visible pixels, or null when they show none.
     *
     * @param sprites the sprites, or null for the block's own
     */
    @Nullable
    public static Integer getSpriteColor(BlockMD blockMD, @Nullable Collection<ColoredSprite> sprites, @Nullable ChunkMD chunkMD, @Nullable BlockPos blockPos) {
        if (sprites == null) {
            sprites = ModBlockDelegate.INSTANCE.getBlockSpritesProxy().getSprites(blockMD, chunkMD, blockPos);
        }
        long r = 0, g = 0, b = 0, n = 0;
        for (ColoredSprite sprite : sprites == null ? List.<ColoredSprite>of() : sprites) {
            BufferedImage image = sprite.getColoredImage();
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    int argb = image.getRGB(x, y);
                    // Any nonzero alpha counts, so fully transparent pixels are skipped while
                    // partly transparent ones weigh as much as opaque ones.
                    if ((argb >>> 24) > 0) {
                        r += argb >> 16 & 0xFF;
                        g += argb >> 8 & 0xFF;
                        b += argb & 0xFF;
                        n++;
                    }
                }
            }
        }
        // Integer division truncates each channel mean: red values 100 and 101 over 2 pixels give
        // 100. A count of zero means no visible pixel, so callers fall back to the material
        // colour.
        return n == 0 ? null : (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /**
     * Sets the block's colour to its material (map) colour and returns it.
     */
    public static int setBlockColorToMaterial(BlockMD blockMD) {
        int color = blockMD.getBlockState().getMapColor(null, null).col;
        blockMD.setColor(color);
        return color;
    }
}
