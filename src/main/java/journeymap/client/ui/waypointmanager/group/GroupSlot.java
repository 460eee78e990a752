/*
 * One row in the group list. `init` builds a horizontal layout of delete, edit and enable buttons
 * (or spacers for the ALL group), the group's display name and its waypoint count. Each draw
 * re-reads the slot's content bounds and places the layout there. The row then paints its
 * background, a selection highlight and an optional colour outline. User actions go to the
 * `GroupSlotActions` owner. A right click or a double click asks it to edit the group, and a plain
 * left click selects it. Tooltip lines are built once in the constructor, while the layout stays
 * empty until `init` runs.
 */
package journeymap.client.ui.waypointmanager.group;

import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import journeymap.api.v2.common.event.common.WaypointGroupEvent;
import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.common.waypoint.WaypointGroupStore;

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
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;

import org.jetbrains.annotations.NotNull;

public class GroupSlot extends ManagerSlot {
    private final WaypointGroup group;
    /**
     * `width`, `height`, `x` and `y` are overwritten from the content bounds on every draw, and
     * `renderTransferStatus` reuses the last drawn values.
     */
    private int width;
    private int height;
    boolean selected = false;
    private int x;
    private int y;
    /**
     * True when this row's guid equals the ALL group's guid. That row gets spacers instead of
     * buttons and is never struck through.
     */
    private final boolean isAll;
    protected final GroupSlotActions actions;
    private ToolTipMeta tooltips;
    private LinearLayout layout = LinearLayout.horizontal();


    public GroupSlot(WaypointGroup group, int width, int height, GroupSlotActions actions) {
        this.group = group;
        this.width = width;
        this.height = height;
        // The tooltip text is captured here, so later changes to the group's name, description or
        // waypoint count only show in a newly built slot.
        buildTooltips();
        isAll = WaypointGroupStore.ALL.getGuid().equals(group.getGuid());
        this.actions = actions;
    }

    /**
     * Used only to enable or disable the delete and edit buttons; the enable toggle is not gated
     * by it.
     */
    protected boolean canEdit() {
        return !actions.isReadOnlyScope();
    }

    public void repositionElements() {
        layout.arrangeElements();
        // The layout is arranged first so its size is known, and only then centered in the slot's
        // rectangle.
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    public void init() {

        Font font = Minecraft.getInstance().font;
        int count = group.getWaypointIds().size();
        String name = WaypointGroupStore.displayName(group);
        layout = LinearLayout.horizontal();
        layout.spacing(1);

        boolean canEdit = canEdit();
        if (isAll) {
            // The ALL row takes three 14-by-14 spacers in place of the three buttons, so its name
            // and count line up with the other rows.
            layout.addChild(new SpacerElement(14, 14));
        } else {
            ImagePopupButton<Tuple2<Boolean, Boolean>> deleteButton = layout.addChild(new ImagePopupButton<Tuple2<Boolean,Boolean>>(14, 14, TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(), Component.translatable("jm.waypoint.delete_group.label"),
                    () -> new DeleteConfirmGroupPopup(group),
                    this::deleteGroup));
            deleteButton.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.delete_group.label")));
            deleteButton.active = canEdit;
        }
        if (isAll) {
            layout.addChild(new SpacerElement(14,14));
            layout.addChild(new SpacerElement(14,14));
        }else{
            ImagePopupButton<WaypointGroupEvent> editButton = layout.addChild(
                    new ImagePopupButton<>(14, 14, TextureCache.OPTIONS_SPRITE,  Component.translatable("jm.waypoint.group.edit.label"),
                            ()-> new EditGroupPopup(Component.translatable("jm.waypoint.group.edit.label"), group), event -> actions.edited(event)));
            editButton.setTooltip(Tooltip.create( Component.translatable("jm.waypoint.group.edit.label")));
            editButton.active = canEdit;
            BasicImageButton enableButton = layout.addChild(
                    new BasicImageButton(14, 14, TextureCache.POWER_SPRITE, group.isEnabled()? 0x00FF00 : 0xFF0000, this::onEnable,
                            getEnabledComponent(group.isEnabled())));
            // A 10-by-10 texture with offsets of 2 sits centered in the 14-by-14 button, since (14
            // - 10) / 2 = 2.
            enableButton.setTexWidth(10).setTexHeight(10).setXOffset(2).setYOffset(2).setTooltip(Tooltip.create(getEnabledComponent(group.isEnabled())));
        }
        // The name column is a fixed width, eight 'X' characters wide, so the counts line up
        // across rows.
        int nameWidth = font.width("XXXXXXXX");
        MutableComponent nameComponent = Component.literal(name);
        // A disabled group's name is shown in grey with strike-through, unless the waypoint
        // property `disableStrikeThrough` turns this off.
        if(!isAll && !group.isEnabled() && !JourneymapClient.getInstance().getWaypointProperties().disableStrikeThrough.get()){
            var disabledStyle = Style.EMPTY.withColor(0x808080).withStrikethrough(true);
            nameComponent= nameComponent.copy().withStyle(disabledStyle).copy();
        }
        ColoredStringWidget nameWidget = layout.addChild(new ColoredStringWidget(nameComponent, nameWidth, font).alignLeft(),
                LayoutSettings.defaults().alignVerticallyMiddle());
        nameWidget.setWidth(nameWidth);
        // The count is right-aligned in a column three digits wide.
        layout.addChild(new ColoredStringWidget( Component.literal(String.format("%s", count)), font.width("000"), font).alignRight(),
                LayoutSettings::alignVerticallyMiddle);

        repositionElements();

    }

    private void onEnable(Button button) {
        actions.toggleEnabled(group);
    }

    private Component getEnabledComponent(boolean enabled) {
        // The label names the action a click would take: an enabled group shows the disable text.
        return enabled? Component.translatable("jm.waypoint.disable_group"): Component.translatable("jm.waypoint.enable_group");
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    private void buildTooltips() {
        List<FormattedCharSequence> tooltip = new ArrayList<>();
        tooltip.add(FormattedCharSequence.forward(WaypointGroupStore.displayName(group), Style.EMPTY.applyFormat(ChatFormatting.AQUA)));

        if (group.getDescription() != null) {
            String desc = group.getDescription();
            // Only this exact description is treated as a translation key; any other description
            // is shown as written.
            String displayDesc = "jm.waypoint.groups.global.description".equals(desc) ? Constants.getString(desc) : desc;
            tooltip.add(FormattedCharSequence.forward(displayDesc, Style.EMPTY.applyFormat(ChatFormatting.WHITE)));
        }

        // The count is passed as a `long` to the formatted string.
        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.group.edit.waypoints", (long) group.getWaypointIds().size()), Style.EMPTY.applyFormat(ChatFormatting.GREEN)));

        // The tag line is added only when a non-empty tag exists.
        if (group.getTag() != null && !group.getTag().isEmpty()) {
            tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.group.edit.tag", group.getTag()), Style.EMPTY.applyFormat(ChatFormatting.GREEN)));
        }

        tooltip.add(FormattedCharSequence.forward(Constants.getString("jm.waypoint.group.edit.id", group.getGuid()), Style.EMPTY.applyFormat(ChatFormatting.BLUE)));

        tooltips = new ToolTipMeta(tooltip);
    }

    protected void deleteGroup(Tuple2<Boolean, Boolean> tuple2) {
        // The second flag from the confirm popup is passed as `deleteWaypoints`.
        actions.delete(group, tuple2.b());

    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        return 0;
    }

    @Override
    public boolean charTyped(CharacterEvent characterEvent) {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public Collection<SlotMetadata<GroupSlot>> getMetadata() {
        return List.of();
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return new ArrayList<>();
    }

    @Override
    public SlotMetadata getLastPressed() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip() {
        return null;
    }

    @Override
    public SlotMetadata getCurrentTooltip(int mouseX, int mouseY) {
        // The row's tooltip is hidden while any button in it is hovered, so the button's own
        // tooltip shows instead. An `AtomicBoolean` lets the lambda change the flag.
        AtomicBoolean showTooltip = new AtomicBoolean(true);
        layout.visitWidgets(widget -> {
            if(widget instanceof Button button && button.isHovered()) {
                showTooltip.set(false);
            }
        });
        return showTooltip.get()?tooltips:null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public int getColumnWidth() {
        return 0;
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks) {
        x = getContentX();
        y = getContentY();
        width = getContentWidth();
        height = getContentHeight();

        // The layout is placed one pixel inside the content area.
        layout.setX(x+1);
        layout.setY(y + 1);
        Integer color = hovered ? backgroundHover : background;
        // A hovered row is drawn fully opaque; other rows at 0.4 alpha.
        float alpha = hovered ? 1f : 0.4F;
        DrawUtil.drawRectangle(graphics, x, y, width, height, color, alpha);
        if(selected) {
            // A selected row gets the hover colour at full alpha on top of the base fill.
            DrawUtil.drawRectangle(graphics, x , y , width, height, backgroundHover, 1f);
        }
        layout.visitWidgets(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));
        if(group.colorOverride() && group.getColor() != null) {
            // The outline sits one pixel outside the row, at twice the fill alpha: 0.8 when the
            // row is not hovered.
            outline(graphics, x-1, y-1, width+1, height+1, group.getColor(), alpha * 2f);
        }
    }

    public void renderTransferStatus(GuiGraphicsExtractor graphics, boolean transferable) {
        int color = transferable ? 0x00FF00 : 0xFF0000;
        // Tints the last drawn row bounds green or red at 0.4 alpha, so it only lines up after at
        // least one draw.
        DrawUtil.drawRectangle(graphics, x, y, width, height, color, 0.4f);
    }


    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x(), mouseY = event.y();
        int button = event.button();
        long clickTime = Util.getMillis();
        // A double click is the same button within 250 ms of the previous click on this slot. For
        // example, clicks at 1000 ms and 1200 ms give 200 < 250, which is a double click.
        this.doubleclick = clickTime - lastClickTime < 250L && lastClickButton == button;

        // A right click is consumed without selecting, and a double click opens the editor. The
        // click time is still recorded, so a third quick click also counts as a double click.
        if(button==1 || doubleclick) {
            if(doubleclick) {
                actions.edit(group);
            }
            lastClickTime = clickTime;
            lastClickButton = button;
            return true;
        } else {
            // A left click selects the row only inside its bounds; a click elsewhere clears its
            // selected flag and is not consumed.
            selected = isMouseOver(mouseX, mouseY) ;
            if (selected) actions.select(group);
            lastClickTime = clickTime;
            lastClickButton = button;
            return selected;
        }
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

    }


    public boolean mouseDragged(MouseButtonEvent buttonEvent, double deltaX, double deltaY) {
        return super.mouseDragged(buttonEvent, deltaX, deltaY);
    }

    public WaypointGroup getGroup() {
        return this.group;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("group", group.getName())
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupSlot groupSlot = (GroupSlot) o;
        // Two slots are equal when their groups share a guid.
        return Objects.equals(group.getGuid(), groupSlot.group.getGuid());
    }

    @Override
    public int hashCode() {
        return Objects.hash(group);
    }
}
