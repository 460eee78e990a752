/*
 * Scroll list pane for notification rows. It draws a thin dark-grey border instead of a background
 * or selection highlight, and keeps its scrollbar one pixel inside its right edge. Clicks inside
 * the pane go to every widget in each root slot's layout before the list's own handling, which is
 * how controls inside rows receive input.
 */
package journeymap.client.ui.waypointmanager.notification;

import com.mojang.blaze3d.vertex.PoseStack;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

public class NotificationPanel<T extends ManagerSlot> extends ScrollListLayoutPane<T> {

    final int offset = 1;

    public NotificationPanel(Minecraft mc, int width, int height, int slotHeight) {
        super(mc, 0, 0, width, height, slotHeight);
        this.hpad = 1;
    }

    @Override
    public void updateSize(int width, int height, int x, int y) {
        super.updateSizeAndPosition(width, height, x - 0, y);
        // With width 250 at x 0, the scrollbar sits at 249 and the list is 249 wide, one pixel
        // narrower than the pane.
        scrollbarX = this.width + x - 1;
        listWidth = this.width - 1;
    }

    @Override
    public void setListWidth(int width) {
        // Places the scrollbar at half the sum of pane and list width: a 250 pane and a 200 list
        // give 224.
        scrollbarX = ((this.width + width) / 2) - 1;
        listWidth = width - 1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (isMouseOver(event.x(), event.y())) {
            getRootSlots().forEach(slot -> {
                // The widgets are not filtered by position here; every widget of every row gets
                // the event.
                slot.getLayout().visitWidgets(widget -> widget.mouseClicked(event, doubleClick));
            });
            return super.mouseClicked(event, doubleClick);
        }
        return false;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);

        // Top line
        DrawUtil.drawRectangle(graphics, getX(), getY(), width + 4, 1, 0x404040, this.alpha);
        // Bottom, left and right edges follow. The right edge is one pixel taller so it meets the
        // bottom line at getY() + height.
        DrawUtil.drawRectangle(graphics, getX(), getY() + height, width + 4, 1, 0x404040, this.alpha);
        DrawUtil.drawRectangle(graphics, getX(), getY(), 1, height, 0x404040, this.alpha);
        DrawUtil.drawRectangle(graphics, getX() + width + 4, getY(), 1, height + 1, 0x404040, this.alpha);
    }

    @Override
    public void extractSelection(GuiGraphicsExtractor graphics, Slot<T> slot, int color) {
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTick) {

    }

    @Override
    public void setX(int x) {
        super.setX(x);
        // Keeps the scrollbar tied to the pane's new x after a move.
        scrollbarX = this.width + x - 1;
    }

}
