// Stand-in for the game's MultiLineTextWidget (a wrapped, read-only text block), which cannot be had here.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class MultiLineTextWidget extends AbstractWidget {
    private final Font font;
    private int maxWidth = Integer.MAX_VALUE;
    private boolean centered;

    public MultiLineTextWidget(Component message, Font font) {
        super(0, 0, 0, 0, message);
        this.font = font;
        this.active = false;
        measure();
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        measure();
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    private List<FormattedCharSequence> lines() {
        return font.split(getMessage(), maxWidth);
    }

    private void measure() {
        List<FormattedCharSequence> lines = lines();
        setSize(lines.stream().mapToInt(font::width).max().orElse(0), lines.size() * font.lineHeight);
    }

    @Override
    public void setMessage(Component message) {
        super.setMessage(message);
        measure();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int y = getY();
        for (FormattedCharSequence line : lines()) {
            int x = centered ? getX() + (getWidth() - font.width(line)) / 2 : getX();
            graphics.textRenderer().accept(x, y, line);
            y += font.lineHeight;
        }
    }
}
