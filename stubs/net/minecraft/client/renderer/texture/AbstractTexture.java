// Stand-in for the game's AbstractTexture (a texture known to the renderer), which cannot be had here.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
