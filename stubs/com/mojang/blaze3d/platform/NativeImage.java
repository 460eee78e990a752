// Stand-in for the game's NativeImage (an image in native memory), which cannot be had here; it holds ARGB pixels.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private static final AtomicLong NEXT_ADDRESS = new AtomicLong(1);
    private final int width;
    private final int height;
    private final int[] data;
    /** Address of the native pixel memory; 0 once closed. */
    public long pixels = NEXT_ADDRESS.getAndIncrement();

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.data = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Not an image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight());
        img.getRGB(0, 0, out.width, out.height, out.data, 0, out.width);
        return out;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Neither this nor setPixel checks bounds, so an x past the width reaches the next row; the
     * game's NativeImage rejects such points with IllegalArgumentException.
     */
    public int getPixel(int x, int y) {
        if (pixels == 0L) throw new IllegalStateException("Image is not allocated.");
        return data[y * width + x];
    }

    public void setPixel(int x, int y, int argb) {
        if (pixels == 0L) throw new IllegalStateException("Image is not allocated.");
        data[y * width + x] = argb;
    }

    @Override
    public void close() {
        pixels = 0L;
    }
}
