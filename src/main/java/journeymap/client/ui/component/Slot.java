package journeymap.client.ui.component;

import java.util.Collection;
import java.util.List;

import journeymap.client.ui.option.SlotMetadata;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;

/**
 * A row of a {@link ScrollListPane}: it may describe option entries through metadata and expand
 * into child slots.
 */
public abstract class Slot<T> extends AbstractSelectionList.Entry {

    public abstract Collection<SlotMetadata<T>> getMetadata();

    /**
     * Child slots are laid out from the whole list width and the width of one column.
     */
    public abstract List<? extends Slot<T>> getChildSlots(int listWidth, int columnWidth);

    public abstract SlotMetadata<T> getLastPressed();

    public abstract SlotMetadata getCurrentTooltip();

    /** The tooltip for a mouse position within the row; the row's tooltip unless a slot knows better. */
    public SlotMetadata getCurrentTooltip(int mouseX, int mouseY) {
        return getCurrentTooltip();
    }

    public abstract void setEnabled(boolean enabled);

    public abstract boolean contains(SlotMetadata<T> slotMetadata);

    /**
     * Defaults to the row's content width; subclasses with narrower columns override it.
     */
    public int getColumnWidth() {
        return getContentWidth();
    }

    /**
     * Draws nothing here, so each subclass draws its own row.
     */
    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
    }
}
