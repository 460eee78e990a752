// Stand-in for the game's AbstractTexture (a texture known to the renderer), which cannot be had here.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    /** The texture on the graphics card and its view (there is no renderer here: only whether they exist). */
    protected Object texture;
    protected Object textureView;

    @Override
    public void close() {
        // Releases nothing here; the game frees the GPU texture.
        texture = textureView = null;
    }
}
