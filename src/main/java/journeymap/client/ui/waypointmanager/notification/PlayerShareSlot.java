/*
 * Builds one row of a player list for choosing share recipients: a checkbox, a gap where the
 * player's head is painted, and the player name. init fills the horizontal layout and must run
 * before setChecked or drawing, because the checkbox is created there. Each frame, extractContent
 * moves the layout to the row's content origin, paints a translucent box and outline, and draws
 * the widgets. It then draws the skin, from a GameProfile built from the given UUID and name, into
 * the gap. When canShare is false the checkbox is inactive, the name is gray and struck through,
 * and a yellow tooltip line is supplied.
 */
package journeymap.client.ui.waypointmanager.notification;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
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
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class PlayerShareSlot extends ManagerSlot
{
    /**
     * Edge length of the drawn head in pixels. It is also the spacer height and the basis for
     * centering the head vertically in extractContent.
     */
    private static final int FACE_SIZE = 12;
    /**
     * Half the spacer width: the spacer is 24 px wide, and the head starts 2 px right of the
     * checkbox inside it.
     */
    private static final int FACE_PADDING = 12;
    private LinearLayout layout = LinearLayout.horizontal();
    private final String uuid;
    private final String displayName;
    private final boolean canShare;
    private final GameProfile profile;
    private CheckBox checkBox;
    /**
     * Selection state read by isChecked, kept in step with the checkbox by onChecked and
     * setChecked.
     */
    private boolean checked = false;
    /**
     * Stays null unless canShare is false, so a row whose player accepts shares reports no
     * tooltip.
     */
    private ToolTipMeta tooltip;

    public PlayerShareSlot(String uuid, String displayName)
    {
        this(uuid, displayName, true);
    }

    public PlayerShareSlot(String uuid, String displayName, boolean canShare)
    {
        this.uuid = uuid;
        this.displayName = displayName;
        this.canShare = canShare;
        // UUID.fromString throws IllegalArgumentException for a malformed string, so uuid must be
        // in standard hyphenated form. The profile feeds the skin lookup on every frame.
        this.profile = new GameProfile(UUID.fromString(uuid), displayName);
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
        // Built unchecked; its callback copies the toggle state into checked.
        this.checkBox = this.layout.addChild(new CheckBox("", false, this::onChecked), LayoutSettings::alignVerticallyMiddle);
        // An inactive checkbox can't be toggled by clicking, but setChecked can still change it.
        this.checkBox.active = canShare;

        // spacer to make room for head icon;
        this.layout.addChild(new SpacerElement(FACE_PADDING * 2, FACE_SIZE));

        Component nameComponent = canShare ? Component.literal(displayName)
                                           : Component.literal(displayName)
                                                      .copy()
                                                      .withStyle(Style.EMPTY.withStrikethrough(true).applyFormat(ChatFormatting.GRAY));

        this.layout.addChild(new ColoredStringWidget(nameComponent, 110, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);

        if (!canShare) {
            List<FormattedCharSequence> lines = new ArrayList<>();

            // The player's name fills the translation's argument, and the resolved string is
            // styled yellow.
            lines.add(FormattedCharSequence.forward(Component.translatable("jm.waypoint.share.not_accepting", displayName).getString(), Style.EMPTY.applyFormat(ChatFormatting.YELLOW)));


            this.tooltip = new ToolTipMeta(lines);
        }

        this.repositionElements();
    }

    private void onChecked(Button button)
    {
        // The cast holds because this callback is only registered on this row's CheckBox.
        this.checked = ((CheckBox) button).getToggled();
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

        // The layout is placed at the content origin plus a 3 px inset on every frame, which
        // replaces the centering done by repositionElements.
        layout.setX(x + 3);
        layout.setY(y + 3);
        layout.arrangeElements();

        // Black fill at quarter alpha, 5 px narrower than the row, followed by a light gray
        // outline of the same size.
        DrawUtil.drawRectangle(graphics, x, y, rowWidth - 5, itemHeight, 0, 0.25f);
        outline(graphics, x, y, rowWidth - 5, itemHeight, 0xC0C0C0, 0.25f);

        layout.visitWidgets(widget -> widget.extractRenderState(graphics, mouseX, mouseY, partialTicks));

        // Draw player image
        int checkBoxRight = layout.getX() + this.checkBox.getWidth() + 2;
        // Centers the head vertically; for example, an itemHeight of 20 gives y + 4. Integer
        // division rounds down when the gap is odd.
        int faceY = y + (itemHeight - FACE_SIZE) / 2;
        Identifier skinLocation = TextureCache.getPlayerSkinLocation(this.profile);
        // Drawn after the widgets, so the head appears on top of the row.
        DrawUtil.drawOnMapImage(graphics, skinLocation, 0xffffff, 1f, checkBoxRight, faceY, FACE_SIZE, FACE_SIZE, 0, false);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // Also updates the checkbox so the visible box matches; init must have run, or checkBox is
        // still null.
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
        return this.tooltip;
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
