package journeymap.client.texture;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Image helpers for textures.
 */
public class ImageUtil {
    /**
     * A copy of the image scaled by drawScale (nearest pixel), or the image itself when the size
     * does not change. With closeOriginal, the original is closed once copied.
     */
    public static NativeImage getScaledImage(float drawScale, NativeImage img, boolean closeOriginal) {
        // The size is kept at least 1 pixel. For example, width 3 at scale 0.1 rounds to 0 and
        // becomes 1.
        int width = Math.max(1, Math.round(img.getWidth() * drawScale));
        int height = Math.max(1, Math.round(img.getHeight() * drawScale));
        if (width == img.getWidth() && height == img.getHeight()) {
            // This is the same object and is not closed even with closeOriginal, so the caller
            // owns it as before.
            return img;
        }
        NativeImage scaled = new NativeImage(width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Integer division picks the source pixel. Scaling 16 to 32, x 5 reads source x 2.
                scaled.setPixel(x, y, img.getPixel(x * img.getWidth() / width, y * img.getHeight() / height));
            }
        }
        if (closeOriginal) {
            img.close();
        }
        return scaled;
    }
}
