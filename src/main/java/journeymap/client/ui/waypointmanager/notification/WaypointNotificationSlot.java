/*
 * Builds one row of a list of incoming shared waypoints: a checkbox, the waypoint name and the
 * sender's name, laid out horizontally. init must run first, because it builds the five-line
 * tooltip from the waypoint and creates the checkbox that setChecked writes to. The checkbox
 * callback goes through setChecked, so a click updates both the flag and the box. While drawing,
 * the row paints a translucent box and outline behind its widgets. getCurrentTooltip offers the
 * waypoint details only while no button in the row is hovered.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.Constants;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class WaypointNotificationSlot extends ManagerSlot
{
    private LinearLayout layout = LinearLayout.horizontal();
    private final ClientWaypointImpl waypoint;
    /**
     * Display name of the sender, shown as the third column and as the last tooltip line.
     */
    private final String from;
    private CheckBox checkBox;
    private boolean checked = false;
    /**
     * Built once in init from the waypoint's values at that moment; later changes to the waypoint
     * don't show in it.
     */
    private ToolTipMeta tooltip;

    public WaypointNotificationSlot(ClientWaypointImpl waypoint, String from)
    {
        this.from = from;
        this.waypoint = waypoint;
    }

    @Override
    public void repositionElements()
    {
        this.layout.arrangeElements();
        FrameLayout.centerInRectangle(this.layout, this.getRectangle());
    }

    @Override
    public void init()
    {
        Font font = Minecraft.getInstance().font;

        this.tooltip = getToolTip();

        // The checkbox is the first cell, so it sits at the row's left; the name and sender follow
        // in columns 120 px and 85 px wide.
        this.checkBox = this.layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignHorizontallyRight);
        this.layout.addChild(new ColoredStringWidget(Component.literal(waypoint.getName()), 120, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        this.layout.addChild(new ColoredStringWidget(Component.literal(this.from), 85, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        this.repositionElements();
    }

    /**
     * Produces label and value lines for the name, primary dimension, block position, group id and
     * sender, in that order. Labels are resolved from translation keys through
     * Constants.getString.
     */
    private ToolTipMeta getToolTip()
    {
        BlockPos pos = waypoint.getBlockPos();
        ArrayList<FormattedCharSequence> list = new ArrayList<>();
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.name.label"), waypoint.getName()));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.dim.label"), waypoint.getPrimaryDimension()));
        // The position is written as a bracketed list; for example, a block at 10, 64, -5 reads
        // [x:10, y:64, z:-5].
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.block.label"), "[x:" + pos.getX() + ", y:" + pos.getY() + ", z:" + pos.getZ() + "]"));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.group.label"), this.waypoint.getGroupId()));
        list.add(buildTooltip(Constants.getString("jm.common.waypoint.notification.shared_by.label"), this.from));
        return new ToolTipMeta(list);
    }

    /**
     * Joins the label, a single space and the value into one sequence, with the label aqua and
     * underlined and the value green. The key parameter receives already-translated label text.
     */
    private FormattedCharSequence buildTooltip(String key, String value)
    {
        return FormattedCharSequence.composite(FormattedCharSequence.forward(key, Style.EMPTY.applyFormats(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)),
                FormattedCharSequence.forward(" ", Style.EMPTY),
                FormattedCharSequence.forward(value, Style.EMPTY.applyFormat(ChatFormatting.GREEN)));
    }

    @Override
    public Layout getLayout()
    {
        return layout;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks)
    {
        int x = getContentX();
        int y = getContentY();
        int rowWidth = getContentWidth();
        int itemHeight = getContentHeight();

        // The layout is anchored at the content origin plus 3 px on every frame, which replaces
        // the centered position from repositionElements.
        layout.setX(x + 3);
        layout.setY(y + 3);

        // Black fill at quarter alpha, 5 px narrower than the row, followed by a light gray
        // outline of the same size.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0x000000, 0.25f);
        outline(graphics, x, y, rowWidth - 5, itemHeight, 0xC0C0C0, 0.25f);

        layout.visitWidgets(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));

    }

    private void onChecked(Button button)
    {
        // Goes through setChecked so the flag and the checkbox both take the new value.
        setChecked(((CheckBox) button).getToggled());
    }

    public boolean isChecked()
    {
        return checked;
    }

    public ClientWaypointImpl getWaypoint()
    {
        return waypoint;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // Requires init to have run, since checkBox is created there.
        this.checkBox.setToggled(checked);
    }

    @Override
    public Collection<SlotMetadata> getMetadata()
    {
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
        // AtomicBoolean serves as a mutable holder because the lambda can't reassign a local
        // variable.
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        layout.visitWidgets(widget ->
        {
            if (widget instanceof Button button) {
                if (button.isHovered()) {
                    showTooltip.set(false);
                }
            }
        });
        // Hovering any Button in the row, such as the checkbox, hides the details tooltip;
        // anywhere else on the row, it shows.
        return showTooltip.get() ? this.tooltip : null;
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
        return 0;
    }
}
