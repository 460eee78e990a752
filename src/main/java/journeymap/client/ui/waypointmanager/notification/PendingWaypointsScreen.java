/*
 * Runs a popup listing waypoints that await the player's decision. Rows come from the player's
 * pending-scope snapshot, plus at most one transient waypoint passed to openWithTransient, which
 * is listed first. init lays out the header, row panel and buttons, registers a scope-update
 * callback and asks the server for the pending scope once. Updates reach refreshSlots through
 * onScopeUpdated on the client thread, and tick also rebuilds the rows whenever the snapshot count
 * plus the transient no longer equals the row count. performAction applies the choice to every
 * checked row and closes; onClose drops the callback.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.waypointmanager.WaypointPendingSettingsPopup;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.PendingBadgeState;
import journeymap.client.waypoint.WaypointScopeSnapshotCache;
import journeymap.client.waypoint.WaypointShareTargetsCache;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointScopeSnapshot;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class PendingWaypointsScreen extends PopupButtonScreen<Boolean>
{
    private NotificationPanel<PendingWaypointSlot> waypointPanel;
    private MultiLineTextWidget noPendingText;
    private LinearLayout headerLayout;
    private List<PendingWaypointSlot> slots;
    private WaypointScope pendingScope;
    /**
     * Stops a repeated init from sending the scope request again.
     */
    private boolean initialScopeRequested = false;
    /**
     * Holds the single transient waypoint; cleared once handled by its row or by a bulk action.
     */
    private TransientEntry pendingTransient;

    private record TransientEntry(ClientWaypointImpl waypoint, String displaySender) {}

    public PendingWaypointsScreen()
    {
        super(Component.translatable("jm.waypoint.pending.title"));
        // The popup's Boolean response is ignored.
        this.setOnClosed(r -> {});
    }

    public static void openWithTransient(ClientWaypointImpl waypoint, String displaySender)
    {
        PendingWaypointsScreen screen = new PendingWaypointsScreen();
        // Set before display so that init's buildSlots already includes the transient row.
        screen.pendingTransient = new TransientEntry(waypoint, displaySender);
        screen.display();
    }

    @Override
    protected void repositionElements()
    {
        // The first pass sizes the layout; the panel then takes its 250x125 size, and a second
        // pass accounts for that before centering.
        layout.arrangeElements();
        if (waypointPanel != null)
        {
            waypointPanel.repositionSlots();
            waypointPanel.updateSize(250, 125, 0, 0);
            layout.arrangeElements();
        }
        FrameLayout.centerInRectangle(layout, getRectangle());
        // The scroll call is made only when the panel has rows.
        if (waypointPanel != null && slots != null && !slots.isEmpty())
        {
            waypointPanel.mouseScrolled(1, 1, 1, 1);
        }
    }

    @Override
    protected void init()
    {
        // Keyed on the player's UUID, so init expects a player to exist.
        pendingScope = WaypointScope.pending(minecraft.player.getUUID());
        // Opening the list clears the pending badge.
        PendingBadgeState.clear();
        slots = buildSlots();
        headerLayout = LinearLayout.horizontal().spacing(6);
        LinearLayout bottomButtonsLayout = LinearLayout.horizontal().spacing(6);
        layout.addChild(LinearLayout.horizontal().addChild(new ColoredStringWidget(title.copy().withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE), 200, font)), LayoutSettings::alignHorizontallyCenter);
        waypointPanel = new NotificationPanel<>(minecraft, 0, 0, 20);
        noPendingText = new MultiLineTextWidget(Component.translatable("jm.waypoint.pending.no_pending"), font)
                                .setMaxWidth(200)
                                .setCentered(true);
        // The placeholder text shows only when there are no rows; refreshSlots keeps this in step.
        noPendingText.visible = slots.isEmpty();
        CheckBox selectAllCheckBox = new CheckBox(Constants.getString("jm.colorpalette.select_all"), false, this::onSelectAll);
        headerLayout.addChild(selectAllCheckBox);
        headerLayout.addChild(new SpacerElement(75, 0));
        headerLayout.addChild(new ColoredStringWidget(Component.translatable("jm.common.waypoint.notification.from").withStyle(ChatFormatting.UNDERLINE), 40, font));
        layout.addChild(noPendingText);
        layout.addChild(headerLayout);
        layout.addChild(waypointPanel);
        layout.addChild(bottomButtonsLayout, LayoutSettings::alignHorizontallyCenter);
        layout.spacing(6);
        // Each button is its label's width plus 20 pixels.
        bottomButtonsLayout.addChild(Button.builder(Component.translatable("jm.waypoint.pending.accept"), b -> performAction(true)).width(20 + font.width(Component.translatable("jm.waypoint.pending.accept"))).build());
        bottomButtonsLayout.addChild(Button.builder(Component.translatable("jm.waypoint.pending.decline"), b -> performAction(false)).width(20 + font.width(Component.translatable("jm.waypoint.pending.decline"))).build());
        bottomButtonsLayout.addChild(Button.builder(Component.translatable("jm.waypoint.settings.title"), b -> openSettings()).width(20 + font.width(Component.translatable("jm.waypoint.settings.title"))).build());
        bottomButtonsLayout.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose()).width(20 + font.width(CommonComponents.GUI_CANCEL)).build());
        // Layout widgets register as renderables, while slot widgets below are added only as
        // listeners.
        layout.visitWidgets(this::addRenderableWidget);
        // The panel always receives the list, but initSlots runs only when it has rows.
        waypointPanel.setSlots(slots);
        if (!slots.isEmpty())
        {
            waypointPanel.initSlots();
            waypointPanel.visitSlots(this::addWidget);
        }
        repositionElements();
        // From here on, a change to the pending scope calls onScopeUpdated.
        WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, this::onScopeUpdated);
        if (!initialScopeRequested)
        {
            initialScopeRequested = true;
            JourneymapClient.getInstance().getDispatcher().sendWaypointScopeRequest(
                    WaypointScope.Type.PENDING.name(), minecraft.player.getUUID().toString());
        }
    }

    private void onScopeUpdated()
    {
        Minecraft mc = minecraft;
        // Skipped when the screen has no Minecraft reference.
        if (mc != null)
        {
            // The callback registers itself again, then mc.execute runs the rebuild on the client
            // thread.
            WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, this::onScopeUpdated);
            mc.execute(this::refreshSlots);
        }
    }

    /**
     * A closed popup no longer follows the pending scope, so its callback is released.
     */
    @Override
    public void onClose()
    {
        WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, null);
        super.onClose();
    }

    private void refreshSlots()
    {
        // Old rows are unregistered first so replaced rows stop receiving input.
        waypointPanel.visitSlots(this::removeWidget);
        slots = buildSlots();
        waypointPanel.setSlots(slots);
        waypointPanel.initSlots();
        waypointPanel.visitSlots(this::addWidget);
        // Guarded because noPendingText is only set once init has run.
        if (noPendingText != null)
        {
            noPendingText.visible = slots.isEmpty();
        }
        repositionElements();
        // Registering again keeps this screen bound to the pending scope after every rebuild.
        WaypointScopeSnapshotCache.setOnScopeUpdate(pendingScope, this::onScopeUpdated);
    }

    private List<PendingWaypointSlot> buildSlots()
    {
        ArrayList<PendingWaypointSlot> list = new ArrayList<>();
        // The transient row goes first and gets a callback back into this screen.
        if (pendingTransient != null)
        {
            list.add(new PendingWaypointSlot(
                    pendingTransient.waypoint(), true, pendingTransient.displaySender(),
                    this::onTransientHandled));
        }
        // Without a scope, only the transient row, if any, is returned.
        if (pendingScope == null) return list;
        WaypointScopeSnapshot snapshot = WaypointScopeSnapshotCache.get(pendingScope);
        // Builds one server row per snapshot entry, in the order of the snapshot's map values.
        for (WaypointImpl waypoint : snapshot.waypoints().values())
        {
            list.add(new PendingWaypointSlot(waypoint));
        }
        return list;
    }

    private void onTransientHandled()
    {
        // Unlike performAction, this keeps the popup open and only removes the handled row.
        pendingTransient = null;
        refreshSlots();
    }

    private void onSelectAll(Button button)
    {
        Boolean toggled = ((CheckBox) button).getToggled();
        if (waypointPanel != null)
        {
            // Every root row takes the header checkbox's state, overriding individual choices.
            waypointPanel.getRootSlots().forEach(slot -> slot.setChecked(toggled));
        }
    }

    /**
     * Applies to all checked rows: the transient row is handled on the client, server rows are
     * sent as GUIDs in packets within the bound. The popup then closes even when nothing was checked.
     */
    private void performAction(boolean accept)
    {
        ArrayList<String> selectedServerGuids = new ArrayList<>();
        boolean transientSelected = false;
        if (waypointPanel != null)
        {
            // Sorts the checked rows: a transient row only raises a flag, while each server row
            // adds its GUID.
            for (PendingWaypointSlot slot : waypointPanel.getRootSlots())
            {
                if (!slot.isChecked()) continue;
                if (slot.isTransient())
                {
                    transientSelected = true;
                }
                else
                {
                    selectedServerGuids.add(slot.getWaypoint().getGuid());
                }
            }
        }
        // The transient is saved only on accept, using the same group resolution as a row's own
        // accept; a decline just clears it below.
        if (transientSelected && pendingTransient != null && accept)
        {
            ClientWaypointImpl tw = pendingTransient.waypoint();
            String resolved = WaypointGroupStore.getInstance()
                                     .resolveGroupIdOrDefault(tw.getGroupId());
            if (!resolved.equals(tw.getGroupId()))
            {
                tw.setGroupId(resolved);
            }
            WaypointStore.getInstance()
                    .save(tw, true, WaypointScope.self());
        }
        if (transientSelected)
        {
            pendingTransient = null;
        }
        // No packet is sent when no server row was checked.
        if (!selectedServerGuids.isEmpty())
        {
            JourneymapClient.getInstance().getDispatcher()
                    .sendWaypointPendingAction(selectedServerGuids, accept);
        }
        // Closes with a true response in every case.
        setResponseAndClose(true);
    }

    private void openSettings()
    {
        // Both requests go out, and the callback registered between them opens the settings popup
        // from the share-target cache when that cache next reports an update.
        JourneymapClient.getInstance().getDispatcher()
                .sendWaypointSettingsRequest();
        WaypointShareTargetsCache.setOnUpdate(() ->
                new WaypointPendingSettingsPopup(WaypointShareTargetsCache.get()).display());
        JourneymapClient.getInstance().getDispatcher()
                .sendWaypointShareTargetsRequest();
    }

    @Override
    public void tick()
    {
        super.tick();
        if (pendingScope != null)
        {
            // Rebuild the rows when the pending snapshot size no longer matches
            WaypointScopeSnapshot snapshot = WaypointScopeSnapshotCache.get(pendingScope);
            // With 3 snapshot entries and a transient present, expected is 4, so a list of 3 rows
            // triggers a rebuild.
            int expected = snapshot.waypoints().size() + (pendingTransient != null ? 1 : 0);
            if (expected != slots.size())
            {
                refreshSlots();
            }
        }
    }

    @Override
    protected void renderPopupScreen(GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTicks)
    {
        super.renderPopupScreen(gui, mouseX, mouseY, partialTicks);
        if (waypointPanel == null)
        {
            return;
        }
        // A tooltip is considered only while the cursor is over a child of the panel.
        Optional<GuiEventListener> child = waypointPanel.getChildAt(mouseX, mouseY);
        if (child.isPresent())
        {
            List<FormattedCharSequence> lastTooltip = waypointPanel.lastTooltip;
            long lastTooltipTime = waypointPanel.lastTooltipTime;
            if (waypointPanel.lastTooltip != null && waypointPanel.lastTooltip.equals(lastTooltip))
            {
                waypointPanel.lastTooltipTime = lastTooltipTime;
                // The panel's stored tooltip is drawn 15 pixels below the cursor once more than
                // hoverDelay milliseconds have passed since lastTooltipTime.
                if (System.currentTimeMillis() - waypointPanel.lastTooltipTime > waypointPanel.hoverDelay)
                {
                    gui.setTooltipForNextFrame(font, waypointPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }
}
