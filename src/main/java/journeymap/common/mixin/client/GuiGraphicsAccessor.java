/*
 * Exposes the GUI graphics extractor's private textured-quad blit, along with its GUI render state
 * and scissor stack. Drawing code can then reach internals that the public drawing methods do not
 * expose.
 */
package journeymap.common.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsAccessor {
    /**
     * Arguments are ordered x0, x1, y0, y1, not by corner. Texture coordinates follow the same
     * pattern, u0, u1, v0, v1, and a packed tint color comes last.
     */
    @Invoker("innerBlit")
    void innerBlitInvoker(
            RenderPipeline renderPipeline,
            Identifier identifier,
            int x0,
            int x1,
            int y0,
            int y1,
            float u0,
            float u1,
            float v0,
            float v1,
            int tintColor
    );

    @Accessor("guiRenderState")
    GuiRenderState jm$GuiRenderStateAccessor();

    @Accessor("scissorStack")
    GuiGraphicsExtractor.ScissorStack jm$ScissorStackAccessor();
}
