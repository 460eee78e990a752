package journeymap.client.ui.component;

import journeymap.client.cartography.color.RGB;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * Text field that starts with a value and can draw a filled background.
 */
public class TextBox extends EditBox {
    protected Integer fillColor;

    public TextBox(String text, Font font, int width, int height) {
        super(font, width, height, Component.literal(""));
        // Text is limited to 256 characters; the limit is set before the starting value.
        setMaxLength(256);
        // A null starting text becomes an empty box.
        setValue(text == null ? "" : text);
    }

    /** Colour drawn behind the text at the given alpha from 0 to 1. */
    public void setFillColor(int color, float alpha) {
        // Alpha is folded into the stored ARGB colour once here, not on every frame.
        this.fillColor = RGB.toArgb(color, alpha);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The fill goes down before the text so the text lands on top; with no fill colour set,
        // nothing extra is drawn.
        if (fillColor != null) graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), fillColor);
        super.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
