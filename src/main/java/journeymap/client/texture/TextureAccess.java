package journeymap.client.texture;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * What DynamicTextureMixin adds to DynamicTexture: a display size and scaled copies.
 */
public interface TextureAccess {
    /**
     * The journeymap$ prefix keeps these from clashing with DynamicTexture's own method names.
     */
    int journeymap$getWidth();

    int journeymap$getHeight();

    void journeymap$setDisplayWidth(int width);

    void journeymap$setDisplayHeight(int height);

    DynamicTexture journeymap$getScaledImage(float drawScale);

    void journeymap$putScale(float scale, DynamicTexture tex);

    boolean journeymap$hasImage();
}
