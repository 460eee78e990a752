/*
 * Asks the user to confirm deleting a waypoint group and returns the choice as a pair of flags.
 * The constructor picks a native or normal title and records whether the group is native. init()
 * lays out a bold title, either the delete-waypoints checkbox or a fixed notice, and Delete and
 * Cancel buttons. Ticking the checkbox updates deleteWaypoints, which delete() folds into the
 * response before closing, while Cancel closes without building a response.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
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

/**
 * Confirmation popup for deleting a waypoint group; the response tuple's first value is always
 * true when Delete is pressed and the second says whether the group's waypoints go too (always
 * for a native group, as its notice says).
 */
public class DeleteConfirmGroupPopup extends PopupButtonScreen<Tuple2<Boolean, Boolean>> {

    /**
     * Mirrors the checkbox and starts unticked like it, so pressing Delete without touching the
     * box keeps the waypoints of a non-native group.
     */
    private boolean deleteWaypoints = false;

    private final boolean nativeGroup;

    protected DeleteConfirmGroupPopup(WaypointGroup group) {
        // The native check sits inside the super call because Java needs super first; the next
        // line repeats it to store the result in the field.
        super((WaypointGroupStore.isNative(group)) ? Component.translatable("jm.waypoint.delete_group_native.title", WaypointGroupStore.displayName(group))
            : Component.translatable("jm.waypoint.delete_group.title", WaypointGroupStore.displayName(group)));
        nativeGroup = WaypointGroupStore.isNative(group);
    }

    protected void init() {

        CheckBox checkbox = new CheckBox(Constants.getString("jm.waypoint.delete_group.confirm.checkbox"), false, button -> {
            setDeleteWaypoints(((CheckBox) button).getToggled());
        });
        checkbox.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.delete_group.confirm.checkbox.tooltip", WaypointGroupStore.DEFAULT.getName())));

        this.layout.spacing(12).defaultCellSetting().alignHorizontallyCenter();
        this.layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(150).setCentered(true));
        // Native groups get a fixed purge notice instead of the checkbox; delete() then asks for
        // their waypoints to go too.
        if (!nativeGroup) {
            this.layout.addChild(checkbox);
        } else {
            this.layout.addChild(new MultiLineTextWidget(Component.translatable("jm.waypoint.delete_group_native.purge"), font).setMaxWidth(150).setCentered(true));
        }
        LinearLayout bottomButtons = LinearLayout.horizontal();
        bottomButtons.spacing(6);
        bottomButtons.addChild(Button.builder(Component.translatable("jm.common.delete"), b -> delete())
            .width(font.width(CommonComponents.GUI_CONTINUE) + 10).build());
        bottomButtons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose())
            .width(font.width(CommonComponents.GUI_CANCEL) + 10).build());

        this.layout.addChild(bottomButtons);

        // Registers every widget in the layout, nested buttons included, so each one renders and
        // gets input; repositionElements then places them.
        this.layout.visitWidgets((widget) -> {
            this.addRenderableWidget(widget);
        });
        repositionElements();
    }

    private void delete() {
        // Example: a native group gives (true, true) whether or not anything was ticked; a
        // non-native group with the box left unticked gives (true, false).
        setResponseAndClose(new Tuple2<>(true, deleteWaypoints || nativeGroup));
    }

    private void setDeleteWaypoints(boolean deleteWaypoints) {
        this.deleteWaypoints = deleteWaypoints;
    }

    @Override
    protected void onClosed() {
        // Passes whatever response is stored to the close callback first, then closes through the
        // base class.
        onClose.closed(response);
        super.onClose();
    }
}
