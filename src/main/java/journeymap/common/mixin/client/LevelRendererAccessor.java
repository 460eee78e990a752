/*
 * Reads the level renderer's private level render state object.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {

    @Accessor(value = "levelRenderState")
    LevelRenderState getLevelRenderState();

}
