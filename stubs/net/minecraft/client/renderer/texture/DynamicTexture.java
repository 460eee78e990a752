// Stand-in for the game's DynamicTexture (a texture made from an image in memory), which cannot be had here.
// It extends the mod's DynamicTextureMixin, as if that mixin were applied.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

import journeymap.common.mixin.client.DynamicTextureMixin;

public class DynamicTexture extends DynamicTextureMixin {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this(null, pixels);
    }

    /** Uploads the image to a new texture on the graphics card. */
    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
        // Only marks present; the game uploads the pixels.
        texture = textureView = new Object();
    }

    public NativeImage getPixels() {
        return pixels;
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
        super.close();
    }
}
