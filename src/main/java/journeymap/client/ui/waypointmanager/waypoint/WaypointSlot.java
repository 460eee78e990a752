/*
 * Renders and handles one waypoint row in the manager. init builds a horizontal layout of buttons,
 * icon, name and distance from the waypoint as it is at that moment. repositionElements centers
 * that layout, and each frame moves it to the row's content area. Clicks, toggles and deletes go
 * to the actions object, which also answers whether the row is selected, so the highlight follows
 * the selection without new rows being built. The list-slot methods that would return metadata or
 * child slots give empty results.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import java.util.Collection;
import java.util.List;

import journeymap.client.JourneymapClient;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.component.buttons.BasicImageButton;
import journeymap.client.ui.component.popupscreenbutton.ImagePopupButton;
import journeymap.client.ui.component.widgets.ColoredImageWidget;
import journeymap.client.ui.component.widgets.ColoredStringWidget;
import journeymap.client.ui.option.SlotMetadata;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

/**
 * One row of the waypoint list: enable and delete buttons, icon, name and distance. A click
 * selects it (control adds to the selection); a row that may be edited can be dragged onto a group.
 */
public class WaypointSlot extends ManagerSlot {
    private final ClientWaypointImpl waypoint;
    private final WaypointSlotActions actions;
    /**
     * Replaced on every init, so rebuilding a row starts from an empty layout.
     */
    private LinearLayout layout = LinearLayout.horizontal();
    ColoredStringWidget name;
    ColoredImageWidget icon;

    public WaypointSlot(ClientWaypointImpl waypoint, WaypointSlotActions actions) {
        this.waypoint = waypoint;
        this.actions = actions;
    }

    /**
     * When a row returns false, its delete button is inactive and it cannot start a drag.
     */
    protected boolean canEdit() {
        return true;
    }

    public ClientWaypointImpl getWaypoint() {
        return waypoint;
    }

    /**
     * Asked each time it is needed instead of stored, so the highlight follows selection changes
     * made elsewhere.
     */
    public boolean isSelected() {
        return actions.isSelected(waypoint.getGuid());
    }

    @Override
    public void init() {
        Font font = Minecraft.getInstance().font;
        layout = LinearLayout.horizontal();
        layout.spacing(2);
        // The label names what a press will do: disable for an enabled waypoint, enable for a
        // disabled one. The button tint also differs between the two states.
        Component enable = Component.translatable(waypoint.isEnabled() ? "jm.waypoint.disable" : "jm.waypoint.enable");
        BasicImageButton enableButton = layout.addChild(new BasicImageButton(14, 14, TextureCache.POWER_SPRITE, waypoint.isEnabled() ? 0x00FF00 : 0xFF0000,
                b -> actions.toggleEnabled(waypoint), enable));
        enableButton.setTooltip(Tooltip.create(enable));
        Component delete = Component.translatable("jm.waypoint.delete");
        // When the confirmation setting is on, deleting goes through a popup and happens only on a
        // true result; otherwise a press deletes at once.
        AbstractWidget deleteButton = JourneymapClient.getInstance().getWaypointProperties().showDeleteConfirmation.get()
                ? new ImagePopupButton<Boolean>(14, 14, TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(), delete,
                        () -> new DeleteConfirmWaypointPopup(waypoint), ok -> {
                    if (Boolean.TRUE.equals(ok)) actions.delete(waypoint);
                })
                : new BasicImageButton(14, 14, TextureCache.X_OUTLINE_SPRITE, ChatFormatting.RED.getColor(), b -> actions.delete(waypoint), delete);
        deleteButton.setTooltip(Tooltip.create(delete));
        deleteButton.active = canEdit();
        layout.addChild(deleteButton);
        // The icon's 16-by-16 texture is drawn at 12 by 12 and tinted with the waypoint's render
        // color.
        icon = layout.addChild(ColoredImageWidget.texture(12, 12, Identifier.parse(waypoint.getIcon().getResourceLocation()), 16, 16, waypoint.getRenderColor(), false),
                LayoutSettings::alignVerticallyMiddle);
        name = layout.addChild(new ColoredStringWidget(Component.literal(waypoint.getName()), 120, font).alignLeft(), LayoutSettings::alignVerticallyMiddle);
        // A disabled waypoint's name is drawn in a dimmer color.
        if (!waypoint.isEnabled()) name.setColor(0x808080);
        LocalPlayer player = Minecraft.getInstance().player;
        // The distance is cut to whole metres by the int cast; for example, 12.7 gives "12m". It
        // is blank when there is no player.
        String distance = player == null ? "" : (int) player.position().distanceTo(waypoint.getPosition()) + "m";
        layout.addChild(new ColoredStringWidget(Component.literal(distance), 50, font).alignRight(), LayoutSettings::alignVerticallyMiddle);
        repositionElements();
    }

    @Override
    public void repositionElements() {
        // The layout is arranged first, so its size is known before it is centered.
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Holding control adds to the selection, and the click is always reported as handled.
        actions.select(waypoint, event.hasControlDown());
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // The drag event is consumed even for a row that cannot be dragged, so it goes no further.
        setDragging(canEdit());
        return true;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTicks) {
        // The layout is moved to the content corner plus 1 pixel on every frame, so it follows the
        // list as it scrolls.
        layout.setX(getContentX() + 1);
        layout.setY(getContentY() + 1);
        // A hovered or selected row uses the hover color, and a selected row is drawn fully opaque
        // instead of at 0.4.
        DrawUtil.drawRectangle(graphics, getContentX(), getContentY(), getContentWidth(), getContentHeight(),
                hovered || isSelected() ? backgroundHover : background, isSelected() ? 1f : 0.4f);
    }

    /** The row as drawn under the pointer while it is dragged. */
    public void renderGhost(GuiGraphicsExtractor graphics, int x, int y, float partialTick) {
        // The ghost shows only the name, shifted right by the icon width plus 4 pixels.
        graphics.textRenderer().accept(x + icon.getWidth() + 4, y + 4, name.getMessage().getVisualOrderText());
    }

    @Override
    public int compareTo(@NotNull ManagerSlot o) {
        // Every row compares equal to any other slot.
        return 0;
    }

    @Override
    public Collection<SlotMetadata> getMetadata() {
        // These rows have no metadata or child slots, so lookups on them find nothing.
        return List.of();
    }

    @Override
    public List<? extends Slot> getChildSlots(int listWidth, int columnWidth) {
        return List.of();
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
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean contains(SlotMetadata slotMetadata) {
        return false;
    }
}
