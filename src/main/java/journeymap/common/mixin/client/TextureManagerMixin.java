/*
 * Lets code outside the texture manager look up a registered texture by its identifier through the
 * TextureManagerAccess interface, reading the private byPath map.
 */
package journeymap.common.mixin.client;

import java.util.Map;

import journeymap.common.accessors.TextureManagerAccess;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(TextureManager.class)
public class TextureManagerMixin implements TextureManagerAccess {

    @Shadow
    @Final
    private Map<Identifier, AbstractTexture> byPath;

    /**
     * This is a plain map lookup: an identifier with no registered texture gives null, and nothing
     * is loaded or registered.
     */
    public AbstractTexture journeymap$getTex(Identifier path) {
        return byPath.get(path);
    }
}
