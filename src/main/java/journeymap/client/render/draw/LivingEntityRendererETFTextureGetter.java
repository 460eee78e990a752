package journeymap.client.render.draw;

import net.minecraft.resources.Identifier;

/**
 * What LivingEntityRendererMixin adds to LivingEntityRenderer: the texture its render type uses.
 */
public interface LivingEntityRendererETFTextureGetter<S> {
    /**
     * This is called with the renderer's state and gives the identifier of the texture it draws
     * with.
     */
    Identifier getETFTextureLocation(S livingEntityRenderState);
}
