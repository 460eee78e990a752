/*
 * Shows one dimension as a list row with its name and a checkbox, and tracks two independent
 * flags: enabled and primary. A click handled by the row outside the checkbox flips enabled and
 * switches the name between plain and gray struck-through text, while the checkbox sets primary.
 * init must run before setPrimary or drawing, because it creates the name widget and the checkbox.
 * Each frame the row anchors its layout, fills a box whose color and opacity depend on hover, and
 * draws the widgets. Its tooltip is the dimension id, hidden while a button in the row is hovered.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class DimensionSlot extends ManagerSlot
{
    private final String dimName;
    private final String dimId;
    /**
     * Both name styles are built once in the constructor, and clicks switch between them without
     * rebuilding.
     */
    private Component enabledText;
    private Component disabledText;
    private ColoredStringWidget nameWidget;
    private CheckBox checkBox;
    private boolean enabled;
    private boolean primary;
    private ToolTipMeta tooltip;
    private LinearLayout layout = LinearLayout.horizontal();

    public DimensionSlot(String dimId, String dimName, boolean enabled, boolean primary)
    {
        this.dimId = dimId;
        this.dimName = dimName;
        this.enabled = enabled;
        this.primary = primary;
        this.enabledText = Component.literal(dimName);
        this.disabledText = Component.literal(dimName).withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.STRIKETHROUGH);
        // The tooltip is a single unstyled line holding the raw dimension id.
        this.tooltip = new ToolTipMeta(new ArrayList<>(Collections.singleton(FormattedCharSequence.forward(this.dimId, Style.EMPTY))));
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
        // The initial text reflects enabled at init time; after that the text changes only in
        // mouseClicked.
        this.nameWidget = this.layout.addChild(new ColoredStringWidget(enabled ? enabledText : disabledText, 85, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        this.checkBox = this.layout.addChild(new CheckBox("", primary, this::onPrimaryCheck), LayoutSettings::alignHorizontallyRight);
        // Text drawing is turned off, so the box shows only its check state.
        this.checkBox.setDrawText(false);

        this.repositionElements();
    }

    private void onPrimaryCheck(Button button)
    {
        // Only the flag changes here, because the checkbox already holds the new toggle state.
        this.primary = ((CheckBox) button).getToggled();
    }

    @Override
    public Layout getLayout()
    {
        return layout;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    public void setPrimary(boolean primary)
    {
        this.primary = primary;
        // Also updates the checkbox, which is null before init.
        this.checkBox.setToggled(primary);
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean isMouseOver, float partialTicks)
    {
        int x = getContentX();
        int y = getContentY();
        int rowWidth = getContentWidth();
        int itemHeight = getContentHeight();

        // The layout is anchored 3 px right of and 2 px below the content origin on every frame.
        layout.setX(x + 3);
        layout.setY(y + 2);

        // When hovered, the row uses the inherited backgroundHover at full opacity; otherwise it
        // uses background at 0.4.
        Integer color = isMouseOver ? backgroundHover : background;
        float alpha = isMouseOver ? 1 : 0.4f;

        // The fill is 8 px narrower than the row.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 8, itemHeight, color, alpha);
        layout.visitWidgets(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
    {
        // The base handler runs first so the checkbox can process the click, and its result is
        // what this method returns.
        boolean clicked = super.mouseClicked(event, doubleClick);
        // Any click outside the checkbox bounds toggles enabled, even if the base handler did not
        // consume it. For example, clicking the name of an enabled row strikes the name through.
        if (!checkBox.isMouseOver(event.x(), event.y())) {
            this.enabled = !this.enabled;
            this.nameWidget.setMessage(this.enabled ? this.enabledText : this.disabledText);
        }
        return clicked;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getDimId()
    {
        return dimId;
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o)
    {
        return 0;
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
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        layout.visitWidgets(widget ->
        {
            if (widget instanceof Button button) {
                if (button.isHovered()) {
                    showTooltip.set(false);
                }
            }
        });
        // The id tooltip is hidden while the checkbox or any other button in the row is hovered.
        return showTooltip.get() ? tooltip : null;
    }

    @Override
    public int getColumnWidth()
    {
        return 0;
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata)
    {
        return false;
    }
}
