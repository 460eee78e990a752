/*
 * Renders a single non-interactive line of text with a configurable colour, shadow flag and
 * horizontal alignment, set through chainable methods that return the widget. visitLines tints the
 * message when the colour differs from the white default. It centres the line vertically in the
 * bounds and offsets it by the alignment fraction of the spare width. Overflowing text is clamped
 * or scrolled only when scrolling is enabled and the widget is hovered; setMaxWidth records the
 * overflow mode that this choice uses.
 */
package journeymap.client.ui.component.widgets;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;

public class ColoredStringWidget extends StringWidget {
    protected float alignX;
    protected boolean shadow = true;
    protected boolean scrolling = false;
    protected int color = 0xFFFFFF;
    protected TextOverflow textOverflow = TextOverflow.CLAMPED;

    public ColoredStringWidget(Component message, Font font) {
        // The width is the measured pixel width of the message, so the widget fits the text
        // exactly.
        this(message, font.width(message.getVisualOrderText()), font);
    }

    public ColoredStringWidget(Component message, int width, Font font) {
        // A height of 9 matches the single line height that visitLines centres within the bounds.
        this(0, 0, width, 9, message, font);
    }

    public ColoredStringWidget(int width, int height, Component message, Font font) {
        this(0, 0, width, height, message, font);
    }

    public ColoredStringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message, font);
        alignX = 0.5f;
        // NON-INTERACTIVE TEXT
        active = false;
    }

    public ColoredStringWidget setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return this.color;
    }

    private ColoredStringWidget horizontalAlignment(float horizontalAlignment) {
        this.alignX = horizontalAlignment;
        return this;
    }

    public ColoredStringWidget scrolling() {
        this.scrolling = true;
        return this;
    }

    public ColoredStringWidget noShadow() {
        this.shadow = false;
        return this;
    }

    public ColoredStringWidget alignLeft() {
        return horizontalAlignment(0.0f);
    }

    public ColoredStringWidget alignCenter() {
        return horizontalAlignment(0.5f);
    }

    public ColoredStringWidget alignRight() {
        return horizontalAlignment(1.0f);
    }

    @Override
    public void visitLines(ActiveTextCollector textCollector) {
        Component component = getMessage();
        // 0xFFFFFF means no override, so the message keeps its own style; any other colour
        // recolours a copy and leaves the stored message as it is.
        if (color != 0xFFFFFF) component = component.copy().withStyle(style -> style.withColor(TextColor.fromRgb(color)));
        Font font = this.getFont();
        int width = this.getWidth();
        int fontWidth = font.width(component);
        // Centres a 9-pixel line: a height of 20 gives an offset of (20 - 9) / 2 = 5.
        int y = this.getY() + (this.getHeight() - 9) / 2;
        // alignX is the fraction of the spare width placed before the text. With width 100, text
        // 40 and centred alignment, the offset is 0.5 * 60 = 30. Text wider than the widget gives
        // a negative offset for centre or right alignment.
        int x = this.getX() + Math.round(this.alignX * (width - fontWidth));
        // In every other case, including when the widget is not hovered, the full text is drawn
        // even if it overflows.
        if (this.scrolling && fontWidth > width && this.isHovered()) {
            switch(this.textOverflow) {
                case CLAMPED:
                    textCollector.accept(x, y, Language.getInstance().getVisualOrder(font.substrByWidth(component, width)));
                    break;
                case SCROLLING:
                    this.extractScrollingStringOverContents(textCollector, component, 2);
            }
        } else {
            textCollector.accept(x, y, component.getVisualOrderText());
        }
    }

    @Override
    public StringWidget setMaxWidth(int maxWidth, TextOverflow textOverflow) {
        // The mode is kept here as well, so visitLines can switch on it.
        this.textOverflow = textOverflow;
        return super.setMaxWidth(maxWidth, textOverflow);
    }
}
