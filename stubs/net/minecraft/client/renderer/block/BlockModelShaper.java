// Stand-in for the game's BlockModelShaper (block models and their sprites), which cannot be had here.
package net.minecraft.client.renderer.block;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final Map<BlockState, TextureAtlasSprite> sprites = new ConcurrentHashMap<>();

    /**
     * The block's sprite, read from the resources at assets/NS/textures/block/PATH.png; a block
     * without art gets a blank (transparent) 16x16 placeholder, as the game's missing texture.
     */
    public TextureAtlasSprite getParticleIcon(BlockState state) {
        return sprites.computeIfAbsent(state, s -> {
            Identifier id = s.getBlock().getId();
            BufferedImage image = null;
            // The game uses the model's particle texture; this stub assumes one named after the
            // block.
            try (InputStream in = BlockModelShaper.class.getClassLoader().getResourceAsStream(
                    "assets/" + id.getNamespace() + "/textures/block/" + id.getPath() + ".png")) {
                if (in != null) image = ImageIO.read(in);
            } catch (Exception ignored) {
            }
            return new TextureAtlasSprite(id, image != null ? image : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        });
    }
}
