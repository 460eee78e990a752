/*
 * Shows a popup for sending one or more waypoints to other players. Each player entry from a
 * share-targets response becomes a checkbox slot in a scrolling panel, in the same order as the
 * targets. Pressing share collects the UUIDs of the checked players and encodes the stored
 * waypoints to NBT. It hands them to the client dispatcher in a single submit, then closes with a
 * true response. It closes the same way when no player is checked.
 */
package journeymap.client.ui.waypointmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.waypointmanager.notification.NotificationPanel;
import journeymap.client.ui.waypointmanager.notification.PlayerShareSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.Journeymap;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ShareWaypointPopup extends PopupButtonScreen<Boolean> {

    /**
     * Identifiers looked up in the waypoint store at share time; their count also picks the title.
     */
    private final List<String> waypointGuids;
    /**
     * Number of global waypoints the caller left out; it is only shown, as a warning, when above
     * zero.
     */
    private final int skippedGlobalCount;
    private final List<WaypointShareTargetsResponsePacket.PlayerEntry> targets;

    /**
     * Stays null when there are no targets; every method that touches it checks for that first.
     */
    private NotificationPanel<PlayerShareSlot> playerPanel;
    /**
     * Built from targets in the same order, so a slot's index in this list is also its entry's
     * index in targets.
     */
    private List<PlayerShareSlot> slots;

    public ShareWaypointPopup(String waypointGuid, List<WaypointShareTargetsResponsePacket.PlayerEntry> targets) {
        // A single waypoint has no skipped globals, so the count passed on is zero.
        this(List.of(waypointGuid), 0, targets);
    }

    public ShareWaypointPopup(List<String> waypointGuids, int skippedGlobalCount,
                              List<WaypointShareTargetsResponsePacket.PlayerEntry> targets) {
        // Exactly one identifier gives the plain title. Any other count, e.g. 3, uses the multi
        // title with that number filled in.
        super(waypointGuids.size() == 1
                ? Component.translatable("jm.waypoint.share.title")
                : Component.translatable("jm.waypoint.share_multi.title", waypointGuids.size()));
        this.waypointGuids = waypointGuids;
        this.skippedGlobalCount = skippedGlobalCount;
        this.targets = targets;
        this.setOnClosed(v -> {
        });
    }

    @Override
    protected void repositionElements() {
        // The layout is arranged once so the panel has a position. It is arranged again after the
        // panel is sized to 200 by 125, because that size moves the buttons below it.
        layout.arrangeElements();
        if (playerPanel != null) {
            playerPanel.repositionSlots();
            playerPanel.updateSize(200, 125, 0, 0);
            layout.arrangeElements();
        }
        // Centring comes last, after both arrangements, so it uses the layout's final size.
        FrameLayout.centerInRectangle(layout, this.getRectangle());
        if (playerPanel != null) {
            // Nudge the panel's scroll state after layout
            playerPanel.mouseScrolled(1, 1, 1, 1);
        }
    }

    @Override
    protected void init() {
        // Slots are rebuilt from targets on every init.
        slots = buildSlots();

        LinearLayout headerLayout = LinearLayout.horizontal().spacing(6);
        LinearLayout bottomButtonsLayout = LinearLayout.horizontal().spacing(10);

        layout.addChild(
                LinearLayout.horizontal()
                        .addChild(new ColoredStringWidget(
                                title.copy().withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE),
                                170, font)),
                LayoutSettings::alignHorizontallyCenter);

        // Multi-share: warn how many global waypoints were skipped, above the player list.
        if (skippedGlobalCount > 0) {
            layout.addChild(new MultiLineTextWidget(
                            Component.translatable("jm.waypoint.share_multi.global_skip", skippedGlobalCount)
                                    .withStyle(ChatFormatting.YELLOW), font)
                    .setMaxWidth(180).setCentered(true));
        }

        // With no targets, neither the panel nor the select-all box is created, so only the
        // message and the buttons appear.
        if (targets.isEmpty()) {
            layout.addChild(
                    new MultiLineTextWidget(
                            Component.translatable("jm.waypoint.share.no_players"), font)
                            .setMaxWidth(200)
                            .setCentered(true));
        } else {
            playerPanel = new NotificationPanel<>(minecraft, 200, 125, 20);
            CheckBox selectAllCheckBox = new CheckBox(Constants.getString("jm.colorpalette.select_all"), false, this::onSelectAll);
            headerLayout.addChild(selectAllCheckBox);
            layout.addChild(headerLayout);
            layout.addChild(playerPanel);
        }

        layout.addChild(bottomButtonsLayout, LayoutSettings::alignHorizontallyCenter);
        layout.spacing(6);
        // The share button is offered only when there is at least one identifier, while cancel is
        // always added.
        if (!waypointGuids.isEmpty()) {
            bottomButtonsLayout.addChild(Button.builder(
                    Component.translatable("jm.waypoint.share"), b -> share())
                    .width(20 + font.width(Component.translatable("jm.waypoint.share")))
                    .build());
        }
        // Cancel calls the base onClose directly and, unlike share, never calls
        // setResponseAndClose.
        bottomButtonsLayout.addChild(Button.builder(
                CommonComponents.GUI_CANCEL, b -> super.onClose()).width(20 + font.width(CommonComponents.GUI_CANCEL)).build());

        // Only the layout's widgets are registered for rendering here. The panel's slots are added
        // below only as input listeners, after they have been set and initialised.
        layout.visitWidgets(widget -> addRenderableWidget(widget));

        if (playerPanel != null) {
            playerPanel.setSlots(slots);
            playerPanel.initSlots();
            playerPanel.visitSlots(this::addWidget);
        }

        repositionElements();
    }

    /**
     * Applies the checkbox state to every root slot of a player who can receive shares, not only
     * to the visible ones.
     */
    private void onSelectAll(Button button) {
        Boolean toggled = ((CheckBox) button).getToggled();
        if (playerPanel != null) {
            // A slot ends up checked only if the box is on and its matching target can share. For
            // example, unticking clears every slot, while ticking leaves players whose canShare is
            // false unchecked.
            slots.forEach(slot -> slot.setChecked(toggled && targets.get(slots.indexOf(slot)).canShare()));
        }
    }

    private void share() {
        ArrayList<String> selectedUuids = new ArrayList<>();
        if (playerPanel != null) {
            // Only root slots are read, and their UUIDs keep the panel's order.
            playerPanel.getRootSlots().stream()
                    .filter(PlayerShareSlot::isChecked)
                    .map(PlayerShareSlot::getUuid)
                    .forEach(selectedUuids::add);
        }
        if (selectedUuids.isEmpty()) {
            // Nothing selected: close with success without sending anything.
            setResponseAndClose(true);
            return;
        }

        // Encode each known waypoint straight to NBT; unknown or unencodable ones are skipped.
        ArrayList<CompoundTag> nbts =
                new ArrayList<>(waypointGuids.size());
        // Say there are three identifiers, one missing from the store and one that fails to
        // encode: only one tag is sent. If none survive, nothing is sent, but the popup still
        // closes with true.
        for (String guid : waypointGuids) {
            ClientWaypointImpl waypoint =
                    WaypointStore.getInstance().get(guid);
            if (waypoint == null) continue;
            var encResult = ClientWaypointImpl.CODEC
                    .encodeStart(NbtOps.INSTANCE, waypoint);
            encResult.ifSuccess(tag -> nbts.add((CompoundTag) tag))
                    .ifError(err -> Journeymap.getLogger()
                            .warn("Failed to encode waypoint {} for share: {}", guid, err.message()));
        }
        if (!nbts.isEmpty()) {
            // One submit carries all encoded waypoints to all selected players.
            JourneymapClient.getInstance().getDispatcher()
                    .sendWaypointShareSubmit(nbts, selectedUuids, false);
        }
        setResponseAndClose(true);
    }

    @Override
    protected void renderPopupScreen(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.renderPopupScreen(guiGraphics, mouseX, mouseY, partialTick);

        if (playerPanel == null) {
            return;
        }

        // Tooltips are considered only while the mouse is over one of the panel's children.
        Optional<GuiEventListener> child = playerPanel.getChildAt(mouseX, mouseY);

        if (child.isPresent()) {
            List<FormattedCharSequence> lastTooltip = playerPanel.lastTooltip;
            long lastTooltipTime = playerPanel.lastTooltipTime;

            if (playerPanel.lastTooltip != null && playerPanel.lastTooltip.equals(lastTooltip)) {
                playerPanel.lastTooltipTime = lastTooltipTime;

                // The panel's tooltip is drawn 15 pixels below the cursor once more than
                // hoverDelay milliseconds have passed since lastTooltipTime.
                if (System.currentTimeMillis() - playerPanel.lastTooltipTime > playerPanel.hoverDelay) {
                    guiGraphics.setTooltipForNextFrame(font, playerPanel.lastTooltip, mouseX, mouseY + 15);
                }
            }
        }
    }

    /**
     * Makes one slot per target, in targets order, each carrying that target's UUID, display name
     * and canShare flag.
     */
    private List<PlayerShareSlot> buildSlots() {
        ArrayList<PlayerShareSlot> list = new ArrayList<>();
        for (WaypointShareTargetsResponsePacket.PlayerEntry entry : targets) {
            list.add(new PlayerShareSlot(entry.uuid(), entry.displayName(), entry.canShare()));
        }
        return list;
    }
}
