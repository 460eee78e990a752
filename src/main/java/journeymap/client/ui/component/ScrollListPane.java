package journeymap.client.ui.component;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.navigation.ScreenDirection;
import net.minecraft.util.FormattedCharSequence;

/**
 * Scrolling list of {@link Slot} rows. The root slots given to setSlots are the rows; the list
 * keeps its own row width and scrollbar position.
 */
public class ScrollListPane<T extends Slot> extends AbstractSelectionList<Slot> {
    private List<T> rootSlots = new ArrayList<>();
    protected int scrollbarX;
    protected int listWidth;
    /** Horizontal padding of a row's content within the list. */
    protected int hpad = 12;
    /** The hovered row's tooltip, since when it has been hovered, and the wait before it shows (ms). */
    public List<FormattedCharSequence> lastTooltip;
    public long lastTooltipTime;
    public long hoverDelay = 500;

    public ScrollListPane(Minecraft mc, int x, int y, int width, int height, int slotHeight) {
        // The parent takes no x, so it is set just after.
        super(mc, width, height, y, slotHeight);
        this.listWidth = width;
        // The scrollbar sits 6 pixels in from the right edge. For example, x 10 and width 200 give
        // 204.
        this.scrollbarX = x + width - 6;
        setX(x);
    }

    /** Sets the list's size and place; the row width follows the list width. */
    public void updateSize(int width, int height, int x, int y) {
        updateSizeAndPosition(width, height, x, y);
        this.scrollbarX = x + width - 6;
        // Here the row width leaves out hpad: width 200 gives rows of 188. The constructor and
        // setListWidth use the width as given.
        this.listWidth = width - hpad;
    }

    public void setListWidth(int width) {
        this.listWidth = width;
        repositionEntries();
    }

    /** A new list, so that a row's handler may replace the rows while they are being visited. */
    public void setSlots(List<T> slots) {
        // Copying keeps later changes to the caller's list from reaching the rows.
        rootSlots = new ArrayList<>(slots);
        updateSlots();
    }

    /** Shows the root slots as the list's rows again, after they changed. */
    public void updateSlots() {
        Slot selected = getSelected();
        // This is a second copy, so the entries and rootSlots can change apart from each other.
        replaceEntries(new ArrayList<>(rootSlots));
        // The selection is kept only if that slot is still among the root slots; otherwise none is
        // selected.
        if (selected != null && rootSlots.contains(selected)) super.setSelected(selected);
    }

    public List<T> getRootSlots() {
        return rootSlots;
    }

    public T getSlot(int index) {
        return rootSlots.get(index);
    }

    @Override
    public void setSelected(@Nullable Slot slot) {
        super.setSelected(slot);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T nextEntry(ScreenDirection direction) {
        // The cast holds while entries are set only through updateSlots, which copies them from
        // rootSlots.
        return (T) super.nextEntry(direction);
    }

    public int getItemHeight() {
        return defaultEntryHeight;
    }

    public boolean isSelectedItem(int index) {
        // This compares by identity; an index outside the rows throws.
        return children().get(index) == getSelected();
    }

    protected boolean entriesCanBeSelected() {
        return true;
    }

    @Override
    public int getRowWidth() {
        return listWidth;
    }

    @Override
    public int getRowLeft() {
        // This centres the rows. For example, width 200 with rows of 188 leaves 6 pixels on the
        // left.
        return getX() + (width - listWidth) / 2;
    }

    @Override
    protected void extractListItems(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, new PoseStack(), mouseX, mouseY, partialTick);
        SlotMetadata tip = getHovered() == null ? null : getHovered().getCurrentTooltip(mouseX, mouseY);
        List<FormattedCharSequence> tooltip = tip == null ? null : tip.getTooltip();
        // Objects.equals compares the lines, so the start time resets only when the tooltip text
        // changes. hoverDelay then counts from when that text first appeared, even across rows
        // that share it.
        if (!Objects.equals(tooltip, lastTooltip)) {
            lastTooltip = tooltip;
            lastTooltipTime = System.currentTimeMillis();
        }
        for (Slot slot : children()) {
            // Only rows overlapping the visible band are drawn, including rows cut off at either
            // edge.
            if (slot.getY() + slot.getHeight() >= getY() && slot.getY() <= getY() + height) {
                extractItem(graphics, mouseX, mouseY, partialTick, slot);
            }
        }
    }

    protected void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0x80000000);
    }

    protected void extractItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, Slot<T> entry) {
        if (entriesCanBeSelected() && isSelectedItem(children().indexOf(entry))) {
            // -1 is an opaque white outline while focused; otherwise the outline is grey.
            extractSelection(graphics, entry, isFocused() ? -1 : 0xFF808080);
        }
        entry.extractContent(graphics, mouseX, mouseY, entry == getHovered(), partialTick);
    }

    protected void extractSelection(GuiGraphicsExtractor graphics, Slot<T> entry, int outlineColor) {
        int left = entry.getX(), top = entry.getY(), right = left + entry.getWidth(), bottom = top + entry.getHeight();
        graphics.fill(left, top, right, bottom, outlineColor);
        // The black inner fill leaves a 1-pixel outline of the first colour.
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, 0xFF000000);
    }
}
