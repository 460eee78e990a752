/*
 * Drop-down button that switches between the "blocks" and "biomes" palettes. The choice is kept in
 * a static field, so every instance, and any rebuilt one, starts on the last chosen item.
 * Selecting an item updates that field first and then relabels the button.
 */
package journeymap.client.ui.colorpalette;

import com.google.common.collect.Lists;

import java.util.List;

import journeymap.client.Constants;
import journeymap.client.ui.component.dropdown.DropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ModeDropDownButton extends DropDownButton {

    /**
     * Shared by all instances and must equal one of the item ids built below, or the initial
     * selection will match nothing.
     */
    static String currentPalette = "blocks";

    public ModeDropDownButton(Button.OnPress onPress) {
        super("", onPress);
        setItems(createListItems());
        // Starts on the shared palette's item, so a rebuilt button keeps the choice.
        setSelectedId(currentPalette);
    }

    private List<DropDownItem> createListItems() {
        List<DropDownItem> list = Lists.newArrayList();
        list.add(new DropDownItem(this, "blocks", Constants.getString("jm.colorpalette.mode_blocks"), ""));
        list.add(new DropDownItem(this, "biomes", Constants.getString("jm.colorpalette.mode_biomes"), ""));
        return list;
    }

    @Override
    public void setSelected(DropDownItem selectedButton) {
        // The cast holds because every item id comes from createListItems as a String.
        currentPalette = (String) selectedButton.getId();
        super.setSelected(selectedButton);
        // The button is created with an empty label, so its text appears once an item is selected.
        this.setMessage(Component.literal(selected.getLabel()));
    }
}
