/*
 * Builds and draws one row of the pending-waypoint list: a checkbox, the waypoint name, the
 * sender, and accept and decline icon buttons, with a hover tooltip giving name, dimension, block
 * position and sender. A row built with the transient flag is handled on the client. Accepting it
 * saves the waypoint to the player's own scope, declining drops it, and either way the callback
 * given at construction runs. Any other row sends its single GUID and the accept or decline flag
 * through the dispatcher. init must run before setChecked, because init creates the checkbox, and
 * extractContent re-places the layout and both buttons on every frame.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointScope;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class PendingWaypointSlot extends ManagerSlot
{
    /**
     * Side length in pixels of the square accept and decline buttons; extractContent uses it with
     * the gap and padding below to pin both buttons to the row's right edge.
     */
    private static final int ACTION_BUTTON_SIZE = 14;
    private static final int ACTION_BUTTON_GAP = 3;
    private static final int RIGHT_PADDING = 4;

    /**
     * Holds every widget of the row in insertion order; rendering and hover checks walk it with
     * visitWidgets.
     */
    private LinearLayout layout = LinearLayout.horizontal();
    private final WaypointImpl waypoint;
    /**
     * Fixed at construction; it chooses between local handling and a dispatcher packet in both row
     * actions and in the sender text.
     */
    private final boolean transientSlot;
    private final String transientDisplaySender;
    /**
     * May be null, in which case a transient row's accept still saves the waypoint but nothing
     * else reacts.
     */
    private final Runnable onTransientHandled;

    private CheckBox checkBox;
    private BasicImageButton acceptButton;
    private BasicImageButton declineButton;
    /**
     * Mirrors the checkbox state: a click updates it through onChecked, and setChecked updates
     * both sides.
     */
    private boolean checked = false;
    /**
     * Built once in init, so it stays null until then.
     */
    private ToolTipMeta tooltip;

    /**
     * Row for a server-held pending waypoint: not transient, no sender override, no callback.
     */
    public PendingWaypointSlot(WaypointImpl waypoint)
    {
        this(waypoint, false, null, null);
    }

    public PendingWaypointSlot(WaypointImpl waypoint, boolean transientSlot, String transientDisplaySender)
    {
        this(waypoint, transientSlot, transientDisplaySender, null);
    }

    public PendingWaypointSlot(WaypointImpl waypoint, boolean transientSlot, String transientDisplaySender, Runnable onTransientHandled)
    {
        this.waypoint = waypoint;
        this.transientSlot = transientSlot;
        this.transientDisplaySender = transientDisplaySender;
        this.onTransientHandled = onTransientHandled;
    }

    public boolean isTransient()
    {
        return transientSlot;
    }

    @Override
    public void repositionElements()
    {
        // Arranging first gives the layout its size, which centering within the slot rectangle
        // needs.
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, this.getRectangle());
    }

    @Override
    public void init()
    {
        Font font = Minecraft.getInstance().font;
        this.tooltip = buildTooltipMeta();
        checkBox = layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignVerticallyMiddle);
        layout.addChild(new ColoredStringWidget(Component.literal(waypoint.getName()), 110, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        // Transient rows show the localized prefix followed by the display sender, or just the
        // prefix if the sender is null. Other rows show the waypoint's pending sender, or an empty
        // string. buildTooltipMeta repeats this choice.
        String from = transientSlot
                ? Constants.getString("jm.common.share.chat.prefix") + (transientDisplaySender != null ? transientDisplaySender : "")
                : (waypoint.getPendingFrom() != null ? waypoint.getPendingFrom() : "");
        layout.addChild(new ColoredStringWidget(Component.literal(from), 55, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        // A 12x12 icon offset by 1 on each axis sits centred in the 14x14 button (1 + 12 + 1 =
        // 14).
        acceptButton = new BasicImageButton(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE, TextureCache.CHECK_OUTLINE_SPRITE, 0x00FF00, b -> onAcceptRow(), Component.translatable("jm.waypoint.pending.accept")).setTexWidth(12)
                                                                                                                                                                                                               .setTexHeight(12)
                                                                                                                                                                                                               .setXOffset(1)
                                                                                                                                                                                                               .setYOffset(1);
        acceptButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.pending.accept.tooltip")));
        // The buttons join the layout so visitWidgets renders them and getCurrentTooltip sees
        // their hover state, but extractContent overrides the positions the layout gives them.
        layout.addChild(acceptButton, LayoutSettings::alignVerticallyMiddle);
        declineButton = new BasicImageButton(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE, TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(), b -> onDeclineRow(), Component.translatable("jm.waypoint.pending.decline")).setTexWidth(12)
                                                                                                                                                                                                                            .setTexHeight(12)
                                                                                                                                                                                                                            .setXOffset(1)
                                                                                                                                                                                                                            .setYOffset(1);
        declineButton.setTooltip(Tooltip.create(Component.translatable("jm.waypoint.pending.decline.tooltip")));
        layout.addChild(declineButton, LayoutSettings::alignVerticallyMiddle);
        repositionElements();
    }

    private void onAcceptRow()
    {
        // A transient row has no server copy, so accepting it means storing it locally rather than
        // sending a GUID.
        if (transientSlot)
        {
            if (waypoint instanceof ClientWaypointImpl client)
            {
                // The stored group id is replaced only when the group store resolves it to a
                // different id, so the saved waypoint points at a group the store accepts.
                String resolved = WaypointGroupStore.getInstance()
                                             .resolveGroupIdOrDefault(client.getGroupId());
                if (!resolved.equals(client.getGroupId()))
                {
                    client.setGroupId(resolved);
                }
                WaypointStore.getInstance()
                        .save(client, true, WaypointScope.self());
            }
            // Lets the owning screen drop this row once it has been handled.
            if (onTransientHandled != null) onTransientHandled.run();
        }
        else
        {
            // Sends a one-element GUID list, the same packet the screen's bulk action sends for
            // many rows.
            JourneymapClient.getInstance().getDispatcher()
                    .sendWaypointPendingAction(List.of(waypoint.getGuid()), true);
        }
    }

    private void onDeclineRow()
    {
        if (transientSlot)
        {
            // Declining a transient row saves nothing; only the callback runs.
            if (onTransientHandled != null) onTransientHandled.run();
        }
        else
        {
            JourneymapClient.getInstance().getDispatcher()
                    .sendWaypointPendingAction(List.of(waypoint.getGuid()), false);
        }
    }

    /**
     * Produces four lines (name, dimension, block position, sender), each made by makeTooltipLine.
     */
    private ToolTipMeta buildTooltipMeta()
    {
        BlockPos pos = waypoint.getBlockPos();
        ArrayList<FormattedCharSequence> list = new ArrayList<>();
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.name.label"), waypoint.getName()));
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.dim.label"), waypoint.getPrimaryDimension()));
        // A waypoint at 10, 64, -3 shows as "[x:10, y:64, z:-3]".
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.block.label"),
                "[x:" + pos.getX() + ", y:" + pos.getY() + ", z:" + pos.getZ() + "]"));
        String from = transientSlot
                ? Constants.getString("jm.common.share.chat.prefix") + (transientDisplaySender != null ? transientDisplaySender : "")
                : (waypoint.getPendingFrom() != null ? waypoint.getPendingFrom() : "");
        list.add(makeTooltipLine(Constants.getString("jm.common.waypoint.notification.shared_by.label"), from));
        return new ToolTipMeta(list);
    }

    private FormattedCharSequence makeTooltipLine(String key, String value)
    {
        // The label is aqua and underlined, then a plain space, then the value in green.
        return FormattedCharSequence.composite(
                FormattedCharSequence.forward(key, Style.EMPTY.applyFormats(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)),
                FormattedCharSequence.forward(" ", Style.EMPTY),
                FormattedCharSequence.forward(value, Style.EMPTY.applyFormat(ChatFormatting.GREEN)));
    }

    private void onChecked(Button button)
    {
        // The cast holds because this handler is wired only to the row's own CheckBox.
        checked = ((CheckBox) button).getToggled();
    }

    @Override
    public Layout getLayout()
    {
        return layout;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks)
    {
        int x = this.getContentX();
        int y = this.getContentY();
        int rowWidth = this.getContentWidth();
        int itemHeight = this.getContentHeight();
        layout.setX(x + 3);
        // This centres the layout vertically. A 20-pixel row with a 14-pixel layout gives an
        // offset of 3, and a layout taller than the row is clamped to offset 0 rather than rising
        // above it.
        layout.setY(y + Math.max(0, (itemHeight - layout.getHeight()) / 2));
        layout.arrangeElements();
        if (acceptButton != null && declineButton != null)
        {
            // With x 0 and rowWidth 250, outlineRight is 245. Decline then sits at 245 - 4 - 14 =
            // 227 and accept at 227 - 3 - 14 = 210. For a 20-pixel row, buttonY is y + 3.
            int outlineRight = x + rowWidth - RIGHT_PADDING - 1;
            int buttonY = y + (itemHeight - ACTION_BUTTON_SIZE) / 2;
            declineButton.setX(outlineRight - RIGHT_PADDING - ACTION_BUTTON_SIZE);
            declineButton.setY(buttonY);
            acceptButton.setX(declineButton.getX() - ACTION_BUTTON_GAP - ACTION_BUTTON_SIZE);
            acceptButton.setY(buttonY);
        }
        // Background and outline both stop 5 pixels short of the full row width, at a quarter
        // opacity.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0x000000, 0.25f);
        outline(graphics, x, y, rowWidth - 5, itemHeight, 0xC0C0C0, 0.25f);
        // Drawn after the background so the widgets appear on top of it.
        layout.visitWidgets(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // Needs init to have run first, since checkBox is null before then.
        checkBox.setToggled(checked);
    }

    public WaypointImpl getWaypoint()
    {
        return waypoint;
    }

    @Override
    public Collection<SlotMetadata> getMetadata()
    {
        // The row carries no option metadata, children or pressed state, so these return null.
        return null;
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth)
    {
        return null;
    }

    @Override
    public SlotMetadata getLastPressed()
    {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip()
    {
        // Hide the row tooltip while a button in the row is hovered
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        // A lambda cannot assign a captured local, so the flag lives in an AtomicBoolean.
        layout.visitWidgets(widget -> {
            if (widget instanceof Button button && button.isHovered())
            {
                showTooltip.set(false);
            }
        });
        return showTooltip.get() ? tooltip : null;
    }

    @Override
    public void setEnabled(boolean enabled)
    {

    }

    @Override
    public boolean contains(SlotMetadata slotMetadata)
    {
        return false;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o)
    {
        // All rows compare equal, so comparison imposes no order between them.
        return 0;
    }
}
