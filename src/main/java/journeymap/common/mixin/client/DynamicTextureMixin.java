/*
 * Adds display-size overrides and a per-scale cache of rescaled copies to the game's dynamic
 * texture through the TextureAccess interface. Width and height report the override when one is
 * set, otherwise the pixel image's size, and 0 without an image. Scaled copies are built once per
 * scale factor from this texture's pixels and kept in the map. When this texture closes, the
 * copies held in the map are closed before the game's own close runs.
 */
package journeymap.common.mixin.client;

import com.mojang.blaze3d.platform.NativeImage;

import it.unimi.dsi.fastutil.floats.Float2ObjectMap;
import it.unimi.dsi.fastutil.floats.Float2ObjectOpenHashMap;

import javax.annotation.Nullable;

import journeymap.client.texture.ImageUtil;
import journeymap.client.texture.TextureAccess;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DynamicTexture.class)
public abstract class DynamicTextureMixin extends AbstractTexture implements TextureAccess {

    /**
     * The size fields are boxed so that null means no override has been set.
     */
    @Unique
    private Integer journeymap$renderWidth;

    @Unique
    private Integer journeymap$renderHeight;

    @Unique
    private final Float2ObjectMap<DynamicTexture> journeymap$scaledImageMap = new Float2ObjectOpenHashMap<>();

    @Shadow
    @Nullable
    public abstract NativeImage getPixels();

    @Inject(method = "close()V", at = @At(value = "HEAD"))
    private void journeymap$onClose(CallbackInfo ci) {
        // Each scaled copy also holds itself in its own map. Comparing pixel pointers skips that
        // self entry, so a copy's close does not close itself again. Entries are also skipped when
        // either image is already gone.
        if (!this.journeymap$scaledImageMap.isEmpty()) {
            this.journeymap$scaledImageMap.values()
                    .forEach(tex -> {
                        if (tex.getPixels() != null && this.getPixels() != null && tex.getPixels().pixels != this.getPixels().pixels) {
                            tex.close();
                        }
                    });
        }
    }

    /**
     * The override wins only while an image is present. For example, a display width of 32 over a
     * 64-wide image gives 32, and the same setting with no image gives 0.
     */
    public int journeymap$getWidth() {
        return this.journeymap$renderWidth != null && this.journeymap$hasImage() ? this.journeymap$renderWidth : (this.journeymap$hasImage() ? this.getPixels().getWidth() : 0);
    }

    public int journeymap$getHeight() {
        return this.journeymap$renderHeight != null && this.journeymap$hasImage() ? this.journeymap$renderHeight : (this.journeymap$hasImage() ? this.getPixels().getHeight() : 0);
    }

    public void journeymap$setDisplayWidth(int width) {
        this.journeymap$renderWidth = width;
    }

    public void journeymap$setDisplayHeight(int height) {
        this.journeymap$renderHeight = height;
    }

    public DynamicTexture journeymap$getScaledImage(float drawScale) {
        // Scale 1.0, or no image to scale, returns this texture itself; any other scale goes
        // through the cache.
        if (!(drawScale == 1.0F || !this.journeymap$hasImage())) {
            // Keys are exact floats, so 0.5F and 0.50001F each build their own copy.
            DynamicTexture scaledTexture = this.journeymap$scaledImageMap.get(drawScale);
            try {
                if (scaledTexture == null) {
                    NativeImage img = ImageUtil.getScaledImage(drawScale, this.getPixels(), false);
                    // The copy is registered in its own map under the same scale, so asking the
                    // copy for that scale returns the copy itself.
                    scaledTexture = new DynamicTexture(null, img);
                    ((TextureAccess) scaledTexture).journeymap$putScale(drawScale, scaledTexture);
                    this.journeymap$scaledImageMap.put(drawScale, scaledTexture);
                }

                return scaledTexture;
            } catch (Exception e) {
                // Any failure while scaling or building the copy reaches the caller wrapped in an
                // unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        } else {
            return (DynamicTexture) (Object) this;
        }
    }

    public void journeymap$putScale(float scale, DynamicTexture tex) {
        this.journeymap$scaledImageMap.put(scale, tex);
    }

    public boolean journeymap$hasImage() {
        // A pixel pointer of 0 counts as having no image, as does a missing texture or texture
        // view.
        return this.getPixels() != null && this.getPixels().pixels > 0L && this.texture != null && this.textureView != null;
    }
}
