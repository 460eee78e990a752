/*
 * Popup that edits waypoint sharing preferences: accepting shares, chat notifications, and which
 * listed players are blocked. Starting values come from the settings response cached in
 * ClientPacketHandler. The blocked set is captured at construction so that save can compare
 * against it. Save sends both flags and a block or unblock message for each changed player only.
 * It then stores a new cached response, requests fresh settings from the server and closes with
 * true, while Cancel closes without sending anything.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.waypointmanager.notification.BlockedUserSlot;
import journeymap.client.ui.waypointmanager.notification.NotificationPanel;
import journeymap.common.network.handler.ClientPacketHandler;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class WaypointPendingSettingsPopup extends PopupButtonScreen<Boolean> {
    /**
     * Candidate players for blocking, with one slot built per entry in this order.
     */
    private final List<WaypointShareTargetsResponsePacket.PlayerEntry> targets;
    /**
     * Blocked UUIDs taken at construction. Save sends changes relative to this set, not to the
     * cache as it is at save time.
     */
    private final Set<String> initiallyBlockedUuids;
    private CheckBox acceptSharesCheckBox;
    private CheckBox chatNotificationsCheckBox;
    private NotificationPanel<BlockedUserSlot> playerPanel;
    private List<BlockedUserSlot> playerSlots;

    public WaypointPendingSettingsPopup(List<WaypointShareTargetsResponsePacket.PlayerEntry> targets) {
        super(Component.translatable("jm.waypoint.settings.title"));
        this.targets = targets;
        initiallyBlockedUuids = new HashSet<>();
        WaypointSettingsResponsePacket cached = ClientPacketHandler.getLastSettingsResponse();
        if (cached != null) {
            for (WaypointSettingsResponsePacket.BlockedEntry entry : cached.getBlockedUsers()) {
                initiallyBlockedUuids.add(entry.uuid());
            }
        }
        setOnClosed(r -> {});
    }

    @Override
    protected void repositionElements() {
        // When the panel exists, layout runs twice. The first pass places the elements, then the
        // slots and panel size are set, and the second pass lays out around the resized panel
        // before centering.
        layout.arrangeElements();
        if (playerPanel != null) {
            playerPanel.repositionSlots();
            playerPanel.updateSize(200, 90, 0, 0);
            layout.arrangeElements();
        }
        FrameLayout.centerInRectangle(layout, getRectangle());
        if (playerPanel != null && playerSlots != null && !playerSlots.isEmpty()) {
            playerPanel.mouseScrolled(1.0, 1.0, 1.0, 1.0);
        }
    }

    @Override
    protected void init() {
        WaypointSettingsResponsePacket cached = ClientPacketHandler.getLastSettingsResponse();
        // With no cached response, both checkboxes start unchecked.
        boolean acceptShares = cached != null && cached.isAcceptShares();
        boolean chatNotifications = cached != null && cached.isChatNotifications();

        layout.spacing(6).defaultCellSetting().alignHorizontallyLeft();

        layout.addChild(LinearLayout.horizontal().addChild(new ColoredStringWidget(title.copy()
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE),
                200, font)), LayoutSettings::alignHorizontallyCenter);

        // The checkbox callbacks do nothing. Their values are read only in save, so Cancel
        // discards any toggling.
        acceptSharesCheckBox = new CheckBox(Component.translatable("jm.waypoint.settings.accept_shares").getString(),
                acceptShares, b -> {});
        chatNotificationsCheckBox = new CheckBox(
                Component.translatable("jm.waypoint.settings.chat_notifications").getString(),
                chatNotifications, b -> {});
        layout.addChild(acceptSharesCheckBox);
        layout.addChild(chatNotificationsCheckBox);

        layout.addChild(LinearLayout.horizontal().addChild(new ColoredStringWidget(
                Component.translatable("jm.waypoint.settings.blocked_users")
                        .copy()
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE),
                200, font)), LayoutSettings::alignHorizontallyCenter);

        playerSlots = buildSlots();
        playerPanel = new NotificationPanel<>(minecraft, 200, 90, 20);
        layout.addChild(playerPanel, LayoutSettings::alignHorizontallyCenter);

        // An empty-state message goes below the panel when there are no candidate players.
        if (playerSlots.isEmpty()) {
            layout.addChild(new MultiLineTextWidget(
                            Component.translatable("jm.waypoint.settings.blocked_users.empty"), font)
                            .setMaxWidth(200).setCentered(true),
                    LayoutSettings::alignHorizontallyCenter);
        }

        LinearLayout bottomButtons = LinearLayout.horizontal().spacing(6);
        bottomButtons.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> save())
                .width(font.width(Component.translatable("jm.waypoint.save")) + 14)
                .build());
        // Cancel calls super.onClose directly, so no response is set and nothing is sent.
        bottomButtons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose())
                .width(font.width(CommonComponents.GUI_CANCEL) + 14)
                .build());
        layout.addChild(bottomButtons, LayoutSettings::alignHorizontallyCenter);

        // Widgets are registered only after the layout is built. Slots are attached afterwards
        // and, when present, registered and checked from the initial blocked set.
        layout.visitWidgets(this::addRenderableWidget);
        playerPanel.setSlots(playerSlots);
        if (!playerSlots.isEmpty()) {
            playerPanel.initSlots();
            playerPanel.visitSlots(this::addWidget);
            for (BlockedUserSlot slot : playerSlots) {
                slot.setChecked(initiallyBlockedUuids.contains(slot.getUuid()));
            }
        }

        // Ends with a layout pass so that the panel and its slots are positioned before the first
        // render.
        repositionElements();
    }

    private List<BlockedUserSlot> buildSlots() {
        ArrayList<BlockedUserSlot> list = new ArrayList<>();
        for (WaypointShareTargetsResponsePacket.PlayerEntry entry : targets) {
            list.add(new BlockedUserSlot(entry.uuid(), entry.displayName()));
        }
        return list;
    }

    private void save() {
        boolean acceptShares = acceptSharesCheckBox.getToggled();
        boolean chatNotifications = chatNotificationsCheckBox.getToggled();
        // Both flags are sent on every save, even when unchanged.
        JourneymapClient.getInstance().getDispatcher().sendWaypointSettingsUpdate(acceptShares, chatNotifications);

        if (playerPanel != null) {
            for (BlockedUserSlot slot : playerPanel.getRootSlots()) {
                // Only players whose checkbox differs from the initial state get a message. For
                // example, initially blocked {A} and now checked {B} sends unblock A and block B.
                boolean wasBlocked = initiallyBlockedUuids.contains(slot.getUuid());
                boolean isBlocked = slot.isChecked();
                if (wasBlocked != isBlocked) {
                    JourneymapClient.getInstance().getDispatcher()
                            .sendWaypointBlockUser(slot.getUuid(), isBlocked);
                }
            }
        }

        WaypointSettingsResponsePacket cached = ClientPacketHandler.getLastSettingsResponse();
        // The cached copy keeps the old blocked list and only updates the two flags. The request
        // below asks the server for its current settings.
        List<WaypointSettingsResponsePacket.BlockedEntry> blocked =
                cached != null ? cached.getBlockedUsers() : List.of();
        ClientPacketHandler.setLastSettingsResponse(
                new WaypointSettingsResponsePacket(acceptShares, chatNotifications, blocked));

        JourneymapClient.getInstance().getDispatcher().sendWaypointSettingsRequest();

        setResponseAndClose(true);
    }

    @Override
    protected void renderPopupScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        super.renderPopupScreen(graphics, mouseX, mouseY, partialTicks);
        if (playerPanel == null) return;
        // A tooltip is drawn 15 pixels below the cursor only while the mouse is over a panel child
        // and more than hoverDelay milliseconds have passed since lastTooltipTime.
        Optional<GuiEventListener> child = playerPanel.getChildAt(mouseX, mouseY);
        if (child.isPresent()) {
            List<FormattedCharSequence> lastTooltip = playerPanel.lastTooltip;
            long lastTooltipTime = playerPanel.lastTooltipTime;
            if (playerPanel.lastTooltip != null && playerPanel.lastTooltip.equals(lastTooltip)) {
                playerPanel.lastTooltipTime = lastTooltipTime;
                if (System.currentTimeMillis() - playerPanel.lastTooltipTime > playerPanel.hoverDelay) {
                    graphics.setTooltipForNextFrame(font, playerPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }
}
