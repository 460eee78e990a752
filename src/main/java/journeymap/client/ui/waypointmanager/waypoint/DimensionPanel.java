/*
 * Scrolling list panel of DimensionSlot rows that hands setup, repositioning and widget visiting
 * to each root slot and its own layout. Clicks inside the panel are passed to every widget of
 * every slot before the base list handles them. It draws no selection highlight and no background,
 * adds a one-pixel dark line along its left edge, and places the scrollbar relative to the right
 * edge whenever x changes.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.Slot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;

public class DimensionPanel<T extends DimensionSlot> extends ScrollListLayoutPane<T>
{
    public DimensionPanel(Minecraft mc, int width, int height, int slotHeight)
    {
        super(mc, 0, 0, width, height, slotHeight);
        this.hpad = 1;
    }

    @Override
    public void visitSlots(Consumer<AbstractWidget> consumer)
    {
        getRootSlots().forEach(slot -> slot.getLayout().visitWidgets(consumer));
    }

    @Override
    public void initSlots()
    {
        getRootSlots().forEach(DimensionSlot::init);
    }

    @Override
    public void repositionSlots()
    {
        getRootSlots().forEach(DimensionSlot::repositionElements);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
    {
        if (isMouseOver(event.x(), event.y())) {
            // Every widget of every slot is offered the click, not only the widgets in the row
            // under the cursor.
            getRootSlots().forEach(slot ->
                    {
                        slot.getLayout().visitWidgets(widget -> widget.mouseClicked(event, doubleClick));
                    }
            );
            return super.mouseClicked(event, doubleClick);
        }
        // Clicks outside the panel are ignored completely and reported as unhandled.
        return false;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);

        // A one-pixel dark gray line runs the full height of the panel's left side, drawn after
        // the list.
        DrawUtil.drawRectangle(graphics, getX(), getY(), 1, height, 0x404040, alpha);
    }

    @Override
    public void extractSelection(GuiGraphicsExtractor guiGraphics, Slot<T> entry, int innerColor)
    {
        // do nothing
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTick)
    {
    }

    @Override
    public void setX(int x)
    {
        super.setX(x);
        // Keeps the scrollbar 7 px in from the right edge; for example, x of 100 and width of 120
        // give a scrollbarX of 213.
        this.scrollbarX = this.width + x - 7;
    }
}
