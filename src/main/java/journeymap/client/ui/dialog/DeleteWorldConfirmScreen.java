/*
 * Confirm dialog that, when answered, hands the callback both the yes/no choice and the checkbox's
 * toggled state; the checkbox sits in the passed-in layout while the yes and no buttons get their
 * own row.
 */
package journeymap.client.ui.dialog;

import java.util.function.BiConsumer;

import journeymap.client.ui.component.buttons.CheckBox;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;

public class DeleteWorldConfirmScreen extends ConfirmScreen {
    final BiConsumer<Boolean, Boolean> deleteMapData;
    private CheckBox checkBox;

    public DeleteWorldConfirmScreen(BiConsumer<Boolean, Boolean> deleteMapData,
                                    Component title, Component message, Component yesButton, Component noButton, CheckBox checkBox)
    {
        // The lambda reads the checkbox state only when the user answers, not at construction, so
        // any toggle made while the dialog is open is passed on.
        super(delete -> deleteMapData.accept(delete, checkBox.getToggled()), title, message, yesButton, noButton);
        this.deleteMapData = deleteMapData;
        this.checkBox = checkBox;
    }

    @Override
    protected void addButtons(LinearLayout layout) {
        // Checkbox goes into the given layout; the yes/no buttons get their own horizontal row on the screen layout
        layout.addChild(checkBox);
        LinearLayout buttonLayout = this.layout.addChild(LinearLayout.horizontal().spacing(4));
        super.addButtons(buttonLayout);
    }

    public static CheckBox getCheckBox() {
        // Starts toggled on, so deleting map data is the default choice.
        CheckBox checkbox = new CheckBox(Component.translatable("jm.delete.data").getString(), true);
        // Replaces the plain label given above with the same text coloured red (RGB 0xFF0000).
        checkbox.setMessage(Component.translatable("jm.delete.data").withColor(0xFF0000));
        checkbox.setTooltip(Tooltip.create(Component.translatable("jm.delete.data.tooltip")));
        return checkbox;
    }

}
