/*
 * Provides a display-only widget that draws a tinted texture, optionally framed by an outline. The
 * abstract base has no narration, plays no click sound, reports itself inactive and returns no
 * focus path, so focus navigation passes over it. Subclasses supply the colour and outline
 * accessors. The static texture factory builds an Image at the origin. On each render, Image draws
 * the outline first when it is enabled, then blits the texture on top using the stored colour as
 * the tint.
 */
package journeymap.client.ui.component.widgets;

import javax.annotation.Nullable;

import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.resources.Identifier;

public abstract class ColoredImageWidget extends AbstractWidget {
    ColoredImageWidget(int x, int y, int width, int height) {
        super(x, y, width, height, CommonComponents.EMPTY);
    }

    /**
     * The widget starts at 0,0; width and height give its bounds, while textureWidth and
     * textureHeight describe the image that is drawn.
     */
    public static ColoredImageWidget texture(int width, int height, Identifier texture, int textureWidth, int textureHeight, int color, boolean blur) {
        return new Image(0, 0, width, height, texture, textureWidth, textureHeight, color, blur);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }

    @Override
    public void playDownSound(SoundManager handler) {

    }

    /**
     * Always inactive, so it acts as decoration rather than a control; with the null focus path
     * below, it is also never reached by focus navigation.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public @Nullable ComponentPath nextFocusPath(FocusNavigationEvent event) {
        return null;
    }

    public abstract void setColor(int color);

    public abstract int getColor();

    public abstract void setOutline(boolean outline);

    public abstract void setOutlineColor(int outlineColor);

    public static class Image extends ColoredImageWidget {
        private Identifier texture;
        private final int textureWidth;
        private final int textureHeight;
        private int color;
        private final boolean blur;
        private boolean outline = false;
        /**
         * -1 is used as the outline colour until setOutlineColor is called.
         */
        protected int outlineColor = -1;

        public Image(int x, int y, int width, int height, Identifier texture, int textureWidth, int textureHeight, int color, boolean blur) {
            super(x, y, width, height);
            this.texture = texture;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
            // The constructor runs the given colour through RGB.floats with 255 and back through
            // RGB.toInteger before storing it, whereas setColor stores its argument unchanged.
            this.color = RGB.toInteger(RGB.floats(color, 255f));
            this.blur = blur;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            TextureCache.getTexture(texture);
            // The outline is drawn before the texture, so the texture is painted over it.
            if (outline) {
                drawOutline(graphics, mouseX, mouseY, partialTick);
            }

            // The whole texture is drawn from UV 0,0 at textureWidth by textureHeight. The tint is
            // the stored colour converted by RGB.toArgb at full alpha.
            graphics.blit(RenderPipelines.GUI_TEXTURED, getTexture(), getX(), getY(), 0.0f, 0.0f, this.textureWidth, this.textureHeight, this.textureWidth, this.textureHeight, RGB.toArgb(this.color, 1f));
        }

        protected void drawOutline(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // The rectangle extends one pixel past each edge: for a 16 by 16 widget at 10,10, it
            // starts at 9,9 and is 18 by 18.
            DrawUtil.drawRectangle(graphics, getX() - 1, getY() - 1, getWidth() + 2, getHeight() + 2, outlineColor, 1f);
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public int getColor() {
            return this.color;
        }

        @Override
        public void setOutline(boolean outline) {
            this.outline = outline;
        }

        @Override
        public void setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
        }

        protected Identifier getTexture() {
            return this.texture;
        }

        /**
         * A new identifier takes effect on the next render, because the field is read on every
         * draw.
         */
        public void setTexture(Identifier texture) {
            this.texture = texture;
        }
    }
}
