/*
 * Lists slots that each own a layout of widgets, inset by a fixed 7-pixel offset that narrows the
 * list and places the scrollbar. The slot layouts are built by initSlots, then placed by
 * repositionSlots, and their widgets are drawn by extractItem after the base item.
 */
package journeymap.client.ui.component;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;

public class ScrollListLayoutPane<T extends LayoutSlot> extends ScrollListPane<T> {
    protected final int offset = 7;

    public ScrollListLayoutPane(Minecraft mc, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
    }

    @Override
    public void updateSize(int width, int height, int x, int y) {
        // Pane x moves left by 3 (7/2); width 200 at x 10 gives scrollbarX 203, listWidth 193.
        super.updateSizeAndPosition(width, height, x - offset / 2, y);
        this.scrollbarX = this.width + x - offset;
        this.listWidth = this.width - offset;
    }

    @Override
    public void setListWidth(int width) {
        // Centres the list: pane width 200, width 160 gives scrollbarX 173, listWidth 153.
        this.scrollbarX = (this.width + width) / 2 - offset;
        this.listWidth = width - offset;
    }

    public void visitSlots(Consumer<AbstractWidget> consumer) {
        getRootSlots().forEach(e -> e.getLayout().visitWidgets(consumer));
    }

    /** Call this first to initialize elements (should only be called once) **/
    public void initSlots() { getRootSlots().forEach(LayoutSlot::init); }

    /** call this second to reposition the elements after initialization/updateSize **/
    public void repositionSlots() {
        getRootSlots().forEach(LayoutSlot::repositionElements);
    }

    @Override
    protected void extractItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, Slot<T> entry) {
        LayoutSlot e = (LayoutSlot) entry;
        super.extractItem(graphics, mouseX, mouseY, partialTick, entry);
        // Widgets draw after the base item, so they appear on top.
        e.getLayout().visitWidgets((w) -> w.extractRenderState(graphics, mouseX, mouseY, partialTick));
    }
}
