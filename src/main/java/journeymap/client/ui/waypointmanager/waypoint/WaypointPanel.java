/*
 * A scrolling pane of waypoint slots that also draws drag feedback. While a slot reports dragging,
 * extractItem records it in draggingSlot and draws a translucent box at the mouse. The box holds
 * either one ghost row or a stack of ghosts for every selected slot, topped by a red badge showing
 * the count. draggingSlot persists across frames until mouseReleased clears it, and
 * getDraggingSlots reports what is being dragged. Clicks go first to widgets inside the slot under
 * the cursor, then to the default list handling.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.waypointmanager.ManagerSlot;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;

public class WaypointPanel<T extends WaypointSlot> extends ScrollListLayoutPane<T> {
    /**
     * Set during rendering when a slot starts dragging and cleared only by mouseReleased.
     */
    WaypointSlot draggingSlot = null;

    public WaypointPanel(Minecraft mc, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
    }

    public int getRowLeft() { return super.getRowLeft(); }
    @Override
    protected void extractItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, Slot<T> slot) {
        // Any Throwable, including a failed cast below, is logged rather than propagated out of
        // the render call.
        try {
            WaypointSlot actualSlot = (WaypointSlot) slot;
            super.extractItem(graphics, mouseX, mouseY, partialTick, slot);

            if (actualSlot.isDragging()) {
                draggingSlot = actualSlot;
            }

            // Scissoring is disabled so the ghost can be drawn outside the list bounds; it is
            // re-enabled afterwards.
            if (draggingSlot != null) {
                // Clear out the scissoring so we can draw in other regions
                graphics.disableScissor();

                int slotHeight = slot.getContentHeight();

                // A group drag happens only when the dragged slot is itself selected; otherwise
                // the empty list sends control to the single-slot branch.
                List<T> selectedSlots = draggingSlot.isSelected() ? getRootSlots().stream().filter(WaypointSlot::isSelected).toList() : List.of();
                if (selectedSlots.size() > 1) {
                    int boxWidth = draggingSlot.name.getWidth() + draggingSlot.icon.getWidth() + 20;
                    // Example: with a slot height of 20 and three selected slots, the box is 60
                    // pixels tall.
                    int boxHeight = slotHeight * selectedSlots.size();

                    DrawUtil.drawRectangle(graphics, mouseX, mouseY, boxWidth, boxHeight, ManagerSlot.backgroundHover, 0.4f);
                    // The outline starts one pixel higher and is one pixel taller than the filled
                    // box.
                    draggingSlot.outline(graphics, mouseX, mouseY - 1, boxWidth, boxHeight + 1, draggingSlot.getWaypoint().getRenderColor(), alpha * 2f);
                    draggingSlot.renderGhost(graphics, mouseX, mouseY, partialTick);

                    // Row 0 holds the dragged slot's ghost, so the other selected slots stack from
                    // row 1. With a height of 20 they are drawn at mouseY+20, mouseY+40 and so on,
                    // skipping the dragged slot.
                    int slotIndex = 1;
                    for (T renderSlot : selectedSlots) {
                        if (renderSlot == draggingSlot) continue;
                        renderSlot.renderGhost(graphics, mouseX, mouseY + slotHeight * slotIndex++, partialTick);
                    }

                    float texScale = 0.2f;
                    // Centre of the box; shifting right by one halves the size.
                    int posX = mouseX + (boxWidth >> 1), posY = mouseY + (boxHeight >> 1);
                    DynamicTexture texture = (DynamicTexture) TextureCache.getTexture(TextureCache.MobIconBG);
                    // Offsets by half the scaled texture size so the badge is centred. A
                    // 100-pixel-wide texture at scale 0.2 is 20 wide, so texX is posX minus 10.
                    float texX = posX - (texture.getPixels().getWidth() * texScale) / 2f, texY = posY - (texture.getPixels().getHeight() * texScale) / 2f;
                    DrawUtil.drawColoredTexture(graphics, TextureCache.MobIconBG, 0xFF0000, 0.4f, texX, texY,
                        texture.getPixels().getWidth(), texture.getPixels().getHeight(), texScale, 0.0);
                    DrawUtil.drawCenteredLabel(graphics, Component.literal(Integer.toString(selectedSlots.size())), posX, posY,
                        null, 0.0f, 0xFFFFFF, 0.8f, 2, false);
                } else {
                    int slotWidth = draggingSlot.name.getWidth() + draggingSlot.icon.getWidth() + 20;
                    DrawUtil.drawRectangle(graphics, mouseX, mouseY, slotWidth, slotHeight, ManagerSlot.backgroundHover, 0.4f);
                    draggingSlot.outline(graphics, mouseX, mouseY - 1, slotWidth, slotHeight + 1, draggingSlot.getWaypoint().getRenderColor(), alpha * 2f);
                    draggingSlot.renderGhost(graphics, mouseX, mouseY, partialTick);
                }

                enableScissor(graphics);
            }
        } catch (Throwable t) {
            Journeymap.getLogger().error("Error rendering waypoint slot item:", t);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        // DO NOTHING
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared before delegating, so the drag ends whatever the superclass returns.
        draggingSlot = null;

        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Clicks outside the pane are refused at once.
        if (!isMouseOver(event.x(), event.y())) return false;
        WaypointSlot slot = (WaypointSlot) getEntryAtPosition(event.x(), event.y());
        // A widget inside the slot gets the click first; a null slot means no entry is under the
        // cursor.
        if (slot != null && clickSlotWidget(slot, event, doubleClick)) {
            // A widget inside the slot handled the click

            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private boolean clickSlotWidget(WaypointSlot slot, MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // The lambda cannot assign a local, so a holder is used. Once a widget accepts the click,
        // the remaining widgets are not offered it.
        AtomicBoolean clicked = new AtomicBoolean(false);

        slot.getLayout().visitWidgets(widget -> {
            if (!clicked.get()) {
                if (widget.mouseClicked(mouseButtonEvent, doubleClick)) {
                    clicked.set(true);
                }
            }
        });

        return clicked.get();
    }

    /**
     * Returns every selected root slot when the dragged slot is selected and more than one is
     * selected. Otherwise it returns a one-element list of the dragged slot, or null when nothing
     * is being dragged.
     */
    public List<WaypointSlot> getDraggingSlots() {
        if (draggingSlot != null) {
            if (draggingSlot.isSelected()) {
                List<WaypointSlot> selected = getRootSlots().stream().filter(WaypointSlot::isSelected).collect(Collectors.toList());

                if (selected.size() > 1) {
                    return selected;
                }
            }

            return Lists.newArrayList(draggingSlot);
        }

        return null;
    }

    @Override
    public void visitSlots(Consumer<AbstractWidget> consumer) {
        this.getRootSlots().forEach(slot -> {
            // Slots or layouts that are null are skipped rather than visited.
            if (slot == null || slot.getLayout() == null) return;
            slot.getLayout().visitWidgets(consumer);
        });
    }

    @Override
    public void initSlots() {
        // Initialises each root slot in list order.
        this.getRootSlots().forEach(WaypointSlot::init);
    }

    @Override
    public void repositionSlots() {
        // Lays out each root slot again, for example after the pane is resized.
        this.getRootSlots().forEach(WaypointSlot::repositionElements);
    }
}
