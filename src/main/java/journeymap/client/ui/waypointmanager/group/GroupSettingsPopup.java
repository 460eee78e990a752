/*
 * A popup with four check boxes for group display settings. Each box starts from the value stored
 * in `WaypointGroupStore` under its key. Toggles are only staged in `valueMap`. Save writes the
 * staged entries back and closes the popup with `true`. Cancel drops them and closes with `false`.
 */
package journeymap.client.ui.waypointmanager.group;

import java.util.HashMap;
import java.util.Map;

import journeymap.client.Constants;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class GroupSettingsPopup extends PopupButtonScreen<Boolean> {
    /**
     * Staged changes as key to "true" or "false" strings. Only boxes that were toggled appear
     * here, so untouched settings are never rewritten.
     */
    private final Map<String, String> valueMap =  new HashMap<>();
    public GroupSettingsPopup() {
        super(Component.translatable("jm.waypoint.group.edit_settings.title"));

    }

    @Override
    public void init() {
        GridLayout gridLayout = new GridLayout();
        LinearLayout bottomRowLayout = LinearLayout.horizontal();
        bottomRowLayout.spacing(4);
        layout.spacing(6);
        layout.addChild(gridLayout);
        layout.addChild(bottomRowLayout, LayoutSettings::alignHorizontallyCenter);

        gridLayout.columnSpacing(6);
        gridLayout.rowSpacing(4);
        // `addChild` takes row then column. The left column holds a header in row 0 and check
        // boxes in rows 2, 4 and 6. The custom section uses column 2, with its header in row 0 and
        // one box in row 2.
        StringWidget journeymapWidget = gridLayout.addChild(new StringWidget(Component.translatable("jm.common.hotkeys_keybinding_category").withStyle(ChatFormatting.UNDERLINE), font), 0, 0);
        journeymapWidget.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit_settings.journeymap.tooltip")));
        CheckBox hideAll = gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_all"),"hide_all"), 2,0);
        hideAll.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit_settings.hide_all.tooltip")));
        CheckBox hideDeath = gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_death"),"hide_empty_death"), 4,0);
        hideDeath.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit_settings.hide_death.tooltip")));
        CheckBox hideTemp = gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_temp"),"hide_empty_temp"), 6,0);
        hideTemp.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit_settings.hide_temp.tooltip")));
        StringWidget customWidget = gridLayout.addChild(new StringWidget(Component.translatable("jm.waypoint.group.edit_settings.custom").withStyle(ChatFormatting.UNDERLINE), font), 0, 2);
        customWidget.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit_settings.custom.tooltip")));
        CheckBox hideCustom = gridLayout.addChild(checkbox(Constants.getString("jm.waypoint.group.edit_settings.hide_custom"),"hide_empty"), 2,2);
        hideCustom.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit_settings.hide_custom.tooltip")));

        // Each button is as wide as its label plus 10 pixels of padding.
        bottomRowLayout.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> exit(false)).width(font.width(Component.translatable("jm.waypoint.save")) + 10).build());
        bottomRowLayout.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> exit(true)).width(font.width(CommonComponents.GUI_CANCEL) + 10).build());
        // Registers every widget from the layout as renderable, then positions the layout on
        // screen.
        layout.visitWidgets(widget -> addRenderableWidget(widget));
        repositionElements();



    }

    private CheckBox checkbox(String title, String key) {
        // A setting that has never been stored defaults to "false". `parseBoolean` treats any text
        // other than "true", ignoring case, as false.
        boolean value = Boolean.parseBoolean(WaypointGroupStore.getDisplaySetting(key,"false"));
        // Each toggle overwrites the staged value for its key, so only the final state is kept.
        // Toggling twice stages the starting value again, and Save writes it back unchanged.
        return new CheckBox(title, value, (button)->  valueMap.put(key, ((CheckBox)button).getToggled().toString()));
    }

    private void exit(boolean canceled) {
        if(!canceled){
            // Writes every staged key and value to the store. The order is not fixed, since the
            // map is a `HashMap`.
            valueMap.forEach(WaypointGroupStore::setDisplaySetting);
            setResponseAndClose(true);
        }else{
            setResponseAndClose(false);
        }
    }
}
