package journeymap.common.accessors;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

/**
 * What TextureManagerMixin adds to TextureManager.
 */
public interface TextureManagerAccess {
    /** The texture registered under that path, or null. */
    AbstractTexture journeymap$getTex(Identifier path);
}
