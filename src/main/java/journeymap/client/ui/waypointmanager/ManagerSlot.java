/*
 * Base for rows in the waypoint manager lists, giving subclasses shared background colours,
 * click-tracking fields, an outline helper and a tooltip-only metadata type. Subclasses must
 * supply their layout, initialisation and repositioning.
 */
package journeymap.client.ui.waypointmanager;

import java.awt.Color;
import java.util.List;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.LayoutSlot;
import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.util.FormattedCharSequence;

public abstract class ManagerSlot extends LayoutSlot implements Comparable<ManagerSlot> {
    /**
     * Packed RGB ints from Color.getRGB, which carry full alpha (255) for both the normal and
     * hover shades.
     */
    protected static Integer background = new Color(20, 20, 20).getRGB();
    public static Integer backgroundHover = new Color(40, 40, 40).getRGB();


    protected long lastClickTime;
    protected int lastClickButton;
    protected boolean doubleclick;

    /**
     * Draws four one-pixel edges, with the bottom edge at y + height and the right edge at x +
     * width, so the frame spans width + 1 by height + 1 pixels; the right edge is one pixel longer
     * to close the bottom corner.
     */
    public void outline(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color, float alpha) {
        DrawUtil.drawRectangle(graphics, x, y, width, 1.0, color, alpha);
        DrawUtil.drawRectangle(graphics, x, y + height, width, 1.0, color, alpha);
        DrawUtil.drawRectangle(graphics, x, y + 1, 1.0, height - 1, color, alpha);
        DrawUtil.drawRectangle(graphics, x + width, y, 1.0, height + 1, color, alpha);
    }

    @Override
    public abstract void repositionElements();

    @Override
    public abstract void init();

    @Override
    public abstract Layout getLayout();

    public static class ToolTipMeta extends SlotMetadata<ManagerSlot> {
        List<FormattedCharSequence> tooltips;

        public ToolTipMeta(List<FormattedCharSequence> tooltips) {
            // Every other metadata field is null or false, so this instance carries only the
            // tooltip lines.
            super(null, null, null, null, null, false);
            this.tooltips = tooltips;
        }

        @Override
        public List<FormattedCharSequence> getTooltip() {
            return tooltips;
        }
    }
}
