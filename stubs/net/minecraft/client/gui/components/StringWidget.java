// Stand-in for the game's StringWidget (a one-line label), which cannot be had here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    public enum TextOverflow { CLAMPED, SCROLLING }

    private final Font font;

    public StringWidget(Component message, Font font) {
        this(0, 0, font.width(message), font.lineHeight, message, font);
    }

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /**
     * The overflow argument is ignored here: only the width shrinks. In the game, CLAMPED cuts the
     * text with an ellipsis and SCROLLING scrolls it.
     */
    public StringWidget setMaxWidth(int maxWidth, TextOverflow overflow) {
        this.width = Math.min(width, maxWidth);
        return this;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        visitLines(graphics.textRenderer());
    }

    public void visitLines(ActiveTextCollector collector) {
        collector.accept(getX(), getY(), getMessage().getVisualOrderText());
    }
}
