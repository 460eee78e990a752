/*
 * Calls the biome's private grass-color-from-texture method and returns its packed int color.
 */
package journeymap.common.mixin.client;

import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Biome.class)
public interface BiomeInvoker {

    @Invoker(value = "getGrassColorFromTexture")
    int invokeGetGrassColorFromTexture();
}
