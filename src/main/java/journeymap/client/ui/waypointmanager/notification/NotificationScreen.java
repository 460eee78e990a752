/*
 * Popup screen that lists waypoint rows with checkboxes and answers with the waypoints the user
 * picks. init gets rows from buildSlots, which subclasses override, and puts them in a
 * NotificationPanel of 20 px rows. It stacks a title, a header with a select-all box and a source
 * column label, the panel, and Import and Cancel buttons. Import sends the checked rows' waypoints
 * as the popup response; Cancel closes through onClose without setting one. Select-all pushes its
 * state into every row.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.client.Constants;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class NotificationScreen extends PopupButtonScreen<List<ClientWaypointImpl>> {
    private NotificationPanel<WaypointNotificationSlot> waypointPanel;
    /**
     * Rows built during init and handed to the panel.
     */
    private List<WaypointNotificationSlot> slots;

    public NotificationScreen(Component title) {
        super(title);
    }

    @Override
    protected void repositionElements() {
        // The layout is arranged once, the panel is resized to a fixed 250 x 125 box, then the
        // layout is arranged again so it uses the panel's new size before centering.
        this.layout.arrangeElements();

        waypointPanel.repositionSlots();
        this.waypointPanel.updateSize(250, 125, 0, 0);
        this.layout.arrangeElements();
        FrameLayout.centerInRectangle(this.layout, this.getRectangle());

        // Trigger a scroll update so the slot positions are recalculated.
        waypointPanel.mouseScrolled(1, 1, 1, 1);
    }

    @Override
    protected void init() {
        // Rows are built before the panel is created, so a buildSlots override cannot rely on
        // waypointPanel.
        this.slots = buildSlots();
        this.waypointPanel = new NotificationPanel<>(minecraft, 0, 0, 20);

        LinearLayout headerLayout = LinearLayout.horizontal();
        LinearLayout bottomButtonsLayout = LinearLayout.horizontal().spacing(10);

        this.layout.addChild(LinearLayout.horizontal()
                .addChild(new ColoredStringWidget(title.copy().withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE), 200, font)), LayoutSettings::alignHorizontallyCenter);

        this.layout.addChild(headerLayout);
        this.layout.addChild(waypointPanel);
        this.layout.addChild(bottomButtonsLayout, LayoutSettings::alignHorizontallyCenter);
        this.layout.spacing(6);

        CheckBox selectAllCheckBox = new CheckBox(Constants.getString("jm.colorpalette.select_all"), false, this::onSelectAll);
        selectAllCheckBox.setTooltip(Tooltip.create(Component.translatable("jm.common.waypoint.select_all")));
        headerLayout.addChild(selectAllCheckBox);
        headerLayout.addChild(new SpacerElement(75, 0));
        headerLayout.addChild(new ColoredStringWidget(Component.translatable("jm.common.waypoint.notification.from").withStyle(ChatFormatting.UNDERLINE), 40, font));

        bottomButtonsLayout.addChild(Button.builder(Component.translatable("jm.common.waypoint.notification.import"), this::importSelected)
                .width(20 + font.width(Component.translatable("jm.common.waypoint.notification.import")))
                .build());
        bottomButtonsLayout.addChild(Button.builder(Component.translatable("jm.common.cancel"), this::cancel)
                .width(20 + font.width(Component.translatable("jm.common.cancel")))
                .build());

        // Registers every widget in the outer layout for both drawing and input.
        this.layout.visitWidgets(widget -> {
            this.addRenderableWidget(widget);
        });

        waypointPanel.setSlots(slots);
        waypointPanel.initSlots();
        // Row widgets are added with addWidget, so the screen routes input and focus to them while
        // the panel draws them.
        waypointPanel.visitSlots(widget -> {
            this.addWidget(widget);
        });

        this.repositionElements();
    }

    private void cancel(Button button) {
        this.onClose();
    }

    private void importSelected(Button button) {
        // Rows are taken in panel order. With nothing checked an empty list is still sent, and
        // Stream.toList makes the response unmodifiable.
        List<ClientWaypointImpl> list = waypointPanel.getRootSlots().stream().filter(WaypointNotificationSlot::isChecked).map(WaypointNotificationSlot::getWaypoint).toList();
        this.setResponseAndClose(list);
    }

    private void onSelectAll(Button button) {
        // Every row takes the header box's new state, replacing any ticks set one by one.
        Boolean toggled = ((CheckBox) button).getToggled();
        waypointPanel.getRootSlots().forEach(slot -> slot.setChecked(toggled));
    }

    @Override
    protected void renderPopupScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);
        // The panel's last tooltip is shown only while the pointer is over one of the panel's
        // children and after hoverDelay has passed since lastTooltipTime. It is drawn 15 px below
        // the pointer.
        Optional<GuiEventListener> child = waypointPanel.getChildAt(mouseX, mouseY);
        if (child.isPresent()) {
            List<FormattedCharSequence> lastTooltip = waypointPanel.lastTooltip;
            long lastTooltipTime = waypointPanel.lastTooltipTime;
            if (waypointPanel.lastTooltip != null && waypointPanel.lastTooltip.equals(lastTooltip)) {
                waypointPanel.lastTooltipTime = lastTooltipTime;
                if (System.currentTimeMillis() - waypointPanel.lastTooltipTime > waypointPanel.hoverDelay) {
                    graphics.setTooltipForNextFrame(font, waypointPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }

    /**
     * Subclasses override this to supply the rows, as ImportExternalWaypointsScreen does.
     */
    protected List<WaypointNotificationSlot> buildSlots() {
        ArrayList<WaypointNotificationSlot> list = new ArrayList<>();
        WaypointStore.getInstance().getExternalWaypoints().getXaeroWaypoints().forEach(wp -> {
        });
        return list;
    }
}
