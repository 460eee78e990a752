/*
 * Draws one tinted image in place of the usual button look and fades it while the button is
 * inactive. The image starts at the button's size, and the chained setters resize or move it. Each
 * setter returns the button, so they can follow the constructor in one expression.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.render.draw.DrawUtil;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Button that shows a tinted image, which may be smaller than the button and offset within it.
 */
public class BasicImageButton extends Button {
    private final Identifier image;
    private final int color;
    private int texWidth;
    private int texHeight;
    private int xOffset;
    private int yOffset;

    public BasicImageButton(int width, int height, Identifier image, int color, OnPress onPress, Component message) {
        super(width, height, message, onPress);
        this.image = image;
        this.color = color;
        // By default the image fills the button; the texture setters change only the drawn area,
        // never the clickable one.
        this.texWidth = width;
        this.texHeight = height;
    }

    public BasicImageButton setTexWidth(int texWidth) {
        this.texWidth = texWidth;
        return this;
    }

    public BasicImageButton setTexHeight(int texHeight) {
        this.texHeight = texHeight;
        return this;
    }

    public BasicImageButton setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public BasicImageButton setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Inactive buttons draw at 0.4 opacity instead of 1. The offsets move only the image, so a
        // 20x20 button with a 16x16 image and offsets of 2 shows it centred.
        DrawUtil.drawTexture(graphics, image, color, active ? 1f : 0.4f, getX() + xOffset, getY() + yOffset, texWidth, texHeight, 0, false, false);
    }
}
