/*
 * Draws a label whose size is divided by a scale factor, which is read from the caller's supplier
 * on every call. Width and height grow to fit the scaled text. Rendering draws the coloured
 * message centred in those bounds at the inverse of the factor.
 */
package journeymap.client.ui.component.widgets;

import java.util.function.DoubleSupplier;

import journeymap.client.render.draw.DrawUtil;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class UnscaledStringWidget extends ColoredStringWidget {
    private final DoubleSupplier scaleFactorSupplier;
    private GuiGraphicsExtractor graphics;

    public UnscaledStringWidget(int minWidth, int minHeight, Component message, Font font, DoubleSupplier scaleFactorSupplier) {
        super(minWidth, minHeight, message, font);
        this.scaleFactorSupplier = scaleFactorSupplier;
    }

    @Override
    public int getWidth() {
        // With a factor of 2, a 60-pixel message needs 30 units, so the width is at least 30.
        return Math.max(super.width, (int) Math.round(getFont().width(getMessage()) / scaleFactorSupplier.getAsDouble()));
    }

    @Override
    public int getHeight() {
        // At a factor of 2, 9 / 2 = 4.5 rounds to 5, which is the minimum height.
        return Math.max(super.height, (int) Math.round(9 / scaleFactorSupplier.getAsDouble()));
    }

    @Override
    public UnscaledStringWidget setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public Component getMessage() {
        // The colour is applied on every call, so a setColor change shows on the next draw.
        return super.getMessage().copy().withStyle(style -> style.withColor(color));
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // The label is centred in the bounds and drawn at the inverse factor, matching the scaled
        // size that getWidth and getHeight report.
        double scale = 1 / scaleFactorSupplier.getAsDouble();
        DrawUtil.drawLabel(graphics, getMessage(), getX() + getWidth() / 2, getY() + getHeight() / 2, DrawUtil.HAlign.Center, DrawUtil.VAlign.Middle, 0, 0f, getColor(), alpha, scale, true);
    }
}
