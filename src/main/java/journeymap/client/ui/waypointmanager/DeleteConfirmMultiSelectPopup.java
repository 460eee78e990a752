package journeymap.client.ui.waypointmanager;

import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Confirmation popup shown before deleting multiple waypoints selected in the multi-select
 * table.  Shows a total count and how many of the selection belong to global groups (which
 * are excluded from deletion).  A single Delete button is shown; Cancel dismisses silently.
 *
 * <p>Pass the count of deletable waypoints (selected minus global).  When that count is zero
 * the delete button is hidden and only Cancel is shown.</p>
 */
public class DeleteConfirmMultiSelectPopup extends PopupButtonScreen<Boolean> {

    private boolean showConfirmation = true;
    private final int deletableCount;
    private final int skippedGlobalCount;

    protected DeleteConfirmMultiSelectPopup(int count) {
        this(count, 0);
    }

    /**
     * count drives both the title (singular wording when exactly 1) and deletableCount; pass
     * selected minus global, so 5 selected with 2 global gives 3.
     */
    protected DeleteConfirmMultiSelectPopup(int count, int skippedGlobalCount) {
        super(count == 1
                ? Component.translatable("jm.waypoint.delete_multi_single.confirm.title")
                : Component.translatable("jm.waypoint.delete_multi.confirm.title", count));
        this.deletableCount = count;
        this.skippedGlobalCount = skippedGlobalCount;
    }

    @Override
    protected void init() {
        layout.spacing(12).defaultCellSetting().alignHorizontallyCenter();

        layout.addChild(new MultiLineTextWidget(title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(150).setCentered(true));

        if (skippedGlobalCount > 0) {
            layout.addChild(new MultiLineTextWidget(
                    Component.translatable("jm.waypoint.delete_multi.global_skip", skippedGlobalCount)
                            .withStyle(ChatFormatting.YELLOW), font).setMaxWidth(180).setCentered(true));
        }

        LinearLayout bottomButtons = LinearLayout.horizontal();
        bottomButtons.spacing(6);

        // With zero deletable waypoints no Delete button is added, so Cancel is the only way out
        // and the callback never receives true.
        if (deletableCount > 0) {
            bottomButtons.addChild(Button.builder(Component.translatable("jm.common.delete"), b -> delete())
                    .width(font.width(CommonComponents.GUI_CONTINUE) + 10).build());
        }

        // Cancel closes without calling setResponseAndClose, so the response is left as it was.
        bottomButtons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose())
                .width(font.width(CommonComponents.GUI_CANCEL) + 10).build());
        layout.addChild(bottomButtons);

        // Registers every child added above; widgets added to the layout after this line would not
        // be drawn or clickable.
        layout.visitWidgets(widget -> addRenderableWidget(widget));
        repositionElements();
    }

    private void delete() {
        setResponseAndClose(true);
    }


    @Override
    public void setOnClosed(OnClose<Boolean> onClose) {
        this.onClose = onClose;
    }

    /**
     * This class installs no default callback, so setOnClosed must be called before the popup can
     * close.
     */
    @Override
    protected void onClosed() {
        onClose.closed(response);
        super.onClose();
    }
}
