/*
 * Tracks several selected slots on top of the base list's single selected slot, which acts as the
 * primary one. setSelected decides how a click or focus change changes both: tab focus adds to the
 * set, control-click toggles, a plain click replaces the set, and null clears it. Rendering
 * outlines only the primary slot, while isSelectedItem answers for the whole set.
 */
package journeymap.client.ui.component;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class MultiSelectableScrollListPane<T extends Slot> extends ScrollListPane<T> {

    private final List<Slot> selectedElements = new ArrayList<>();

    public MultiSelectableScrollListPane(Minecraft mc, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
    }

    public int getTotalItemHeight() {
        // Item height times count plus four, so 5 items of 20 give 104.
        return this.getItemHeight() * getItemCount() + 4;
    }

    public void selectAll() {
        if (children().isEmpty()) {
            return;
        }

        // Clearing first keeps duplicates out; a missing primary becomes the first child through
        // super, so the set just filled is not reset.
        selectedElements.clear();
        selectedElements.addAll(children());
        if (getSelected() == null) {
            super.setSelected(children().get(0));
        }
    }

    public List<Slot> getAllSelected() {
        return selectedElements;
    }

    public int getSelectedCount() {
        return selectedElements.size();
    }

    @Override
    public void setSelected(@Nullable Slot e) {
        // Tab focus moves the primary without dropping others; remove-then-add puts the slot last
        // with no duplicate.
        if (minecraft.getLastInputType().equals(InputType.KEYBOARD_TAB)) {
            super.setSelected(e);
            selectedElements.remove(e);
            selectedElements.add(e);
            return;
        } else if(e == null) {
            selectedElements.clear();
        } else if (Minecraft.getInstance().hasControlDown()) {
            // Control-click on a selected slot deselects it, passing primary to the earliest
            // remaining one; the return skips making it primary again.
            if (selectedElements.remove(e)) {
                if (selectedElements.isEmpty()) {
                    super.setSelected(null);
                } else if (getSelected() == e) {
                    super.setSelected(selectedElements.get(0));
                }
                return;
            }
            selectedElements.add(e);
        } else {
            selectedElements.clear();
            selectedElements.add(e);
        }
        super.setSelected(e);
    }

    /**
     * Adds to the set without changing the primary slot.
     */
    public void setSelectedAndKeepCurrent(Slot slot) {
        if (!selectedElements.contains(slot)) {
            selectedElements.add(slot);
        }
    }

    @Override
    public boolean isSelectedItem(int idx) {
        return selectedElements.contains(children().get(idx));
    }

    public boolean isSelectedItem(Slot slot) {
        return selectedElements.contains(slot);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // We don't want a background
    }

    @Override
    public void extractItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, Slot<T> entry) {
        if (entriesCanBeSelected() && getSelected() == entry) {
            // -1 is opaque white when focused, grey otherwise.
            int selectColor = this.isFocused() ? -1 : 0xFF808080;
            this.extractSelection(graphics, entry, selectColor);
        }
        entry.extractContent(graphics, mouseX, mouseY, Objects.equals(this.getHovered(), entry), partialTick);
    }
}
