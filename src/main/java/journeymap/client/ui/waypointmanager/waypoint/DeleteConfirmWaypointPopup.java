/*
 * Asks the user to confirm deleting a waypoint, showing the waypoint name in the title, a
 * checkbox, and Delete and Cancel buttons. If the box is cleared before Delete is pressed, the
 * stored showDeleteConfirmation setting is turned off before the popup closes with a true
 * response. onClosed passes the response to the callback from setOnClosed, so that callback must
 * be set before the popup closes.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class DeleteConfirmWaypointPopup extends PopupButtonScreen<Boolean> {
    private boolean showConfirmation = true;

    protected DeleteConfirmWaypointPopup(Waypoint waypoint) {
        super(Component.translatable("jm.waypoint.delete.confirm.title", waypoint.getName()));
    }

    @Override
    protected void init() {
        // Starts checked, matching the initial true value of showConfirmation.
        var checkbox = new CheckBox(Constants.getString("jm.waypoint.delete_waypoint.confirm.checkbox"), true, button -> setShowConfirmation(((CheckBox) button).getToggled()));
        // The tooltip text takes the default group's name as its argument.
        checkbox.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.delete_waypoint.confirm.checkbox.tooltip", WaypointGroupStore.DEFAULT.getName())));

        this.layout.spacing(12).defaultCellSetting().alignHorizontallyCenter();
        this.layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(150).setCentered(true));
        this.layout.addChild(checkbox);


        LinearLayout bottomButtons = LinearLayout.horizontal();
        bottomButtons.spacing(6);
        bottomButtons.addChild(Button.builder(Component.translatable("jm.common.delete"), b -> delete()).width(font.width(CommonComponents.GUI_CONTINUE) + 10).build());
        bottomButtons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose()).width(font.width(CommonComponents.GUI_CANCEL) + 10).build());
        this.layout.addChild(bottomButtons);

        // Registers every widget in the layout tree with the screen so each is drawn and receives
        // input.
        this.layout.visitWidgets(child -> addRenderableWidget(child));
        this.repositionElements();
    }

    private void setShowConfirmation(Boolean toggled) {
        // A null toggle counts as unchecked.
        showConfirmation = Boolean.TRUE.equals(toggled);
    }

    private void delete() {
        if (!showConfirmation) {
            // Saves the opt-out only when the box was cleared; a checked box leaves the setting as
            // it was.
            JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.set(false);
        }
        setResponseAndClose(true);
    }

    @Override
    public void setOnClosed(OnClose<Boolean> onClose) {
        this.onClose = onClose;
    }

    @Override
    protected void onClosed() {
        this.onClose.closed(this.response);
        super.onClose();
    }
}
