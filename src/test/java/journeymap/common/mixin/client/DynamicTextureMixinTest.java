/*
 * Checks the scaled-copy cache that DynamicTexture exposes through TextureAccess. Scaling the 4x2
 * image by 0.5 gives a 2x1 copy, asking again returns the same cached copy, and scale 1 returns
 * the texture itself. Running the mixin's close head and then close() must free both images'
 * native memory and leave the texture with no image, after which scaling hands back the texture
 * unchanged.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;

import java.lang.reflect.Method;

import journeymap.client.texture.TextureAccess;

import net.minecraft.client.renderer.texture.DynamicTexture;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class DynamicTextureMixinTest {
    @Test
    void scaledCopiesAreCachedAndClosedWithTheTexture() throws Exception {
        NativeImage image = new NativeImage(4, 2);
        // At half scale, pixel (2,0) lands on (1,0), because 2 × 0.5 = 1; the assertion below
        // checks this.
        image.setPixel(2, 0, 0xFF112233);
        DynamicTexture texture = new DynamicTexture(() -> "icon", image);
        TextureAccess access = (TextureAccess) texture;

        DynamicTexture half = access.journeymap$getScaledImage(0.5F);
        assertSame(half, access.journeymap$getScaledImage(0.5F));
        assertSame(texture, access.journeymap$getScaledImage(1.0F));
        NativeImage halfImage = half.getPixels();
        assertEquals(2, halfImage.getWidth());
        assertEquals(1, halfImage.getHeight());
        assertEquals(0xFF112233, halfImage.getPixel(1, 0));

        // close(): the injected head first, then the texture's own body
        Method onClose = DynamicTextureMixin.class.getDeclaredMethod("journeymap$onClose", CallbackInfo.class);
        onClose.setAccessible(true);
        // The injector is a private method of the mixin class, so it is called by reflection on
        // the texture instance itself, with a callback that cannot be cancelled.
        onClose.invoke(texture, new CallbackInfo("close", false));
        texture.close();
        // A pixels value of 0 means the image's native memory has been released.
        assertEquals(0L, halfImage.pixels);
        assertEquals(0L, image.pixels);
        assertFalse(access.journeymap$hasImage());
        // a texture without an image is not scaled
        assertSame(texture, access.journeymap$getScaledImage(0.25F));
    }
}
