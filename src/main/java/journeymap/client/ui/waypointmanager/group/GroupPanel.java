/*
 * A scrolling list pane that shows group slots in the waypoint manager. It draws a bordered box
 * behind the selected entry, passes each click to every root slot's layout widgets, and turns
 * arrow keys into focus moves. Up and down step between groups and report the new group to the
 * manager. Right records the focused child's index, and left later returns to that index, or to
 * the first slot if none was recorded. Groups can be selected by guid, and `setSelected` falls
 * back to the first slot when no guid matches.
 */
package journeymap.client.ui.waypointmanager.group;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;
import java.util.function.Consumer;

import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.Slot;
import journeymap.client.ui.waypointmanager.WaypointManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.navigation.ScreenDirection;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class GroupPanel<T extends GroupSlot> extends ScrollListLayoutPane<T> {

    /**
     * Index of the focused child, recorded when the right arrow is pressed; -1 means nothing was
     * recorded, so the left arrow goes to slot 0.
     */
    private int lastIndex = -1;
    final WaypointManager manager;

    public GroupPanel(Minecraft mc, WaypointManager manager, int x, int y, int width, int height, int slotHeight) {
        super(mc, x, y, width, height, slotHeight);
        this.manager = manager;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent mouseButtonEvent) {
        getChildAt(mouseButtonEvent.x(), mouseButtonEvent.y());
        return super.mouseReleased(mouseButtonEvent);
    }

    @Override
    public void extractSelection(GuiGraphicsExtractor region, Slot<T> entry, int border) {
        int top = entry.getContentY();
        // Centers the box on the entry. For example, with x 10, pane width 200 and entry width
        // 180, left is 10 + 10 = 20 and right is 10 + 190 - 4 = 196, so the outer fill spans 20 to
        // 200.
        int left = this.getX() + (this.width - entry.getWidth()) / 2 ;
        int right = this.getX() + (this.width + entry.getWidth()) / 2-4;
        region.fill(left, top - 2, right + 4, top + entry.getHeight() - 2, border);
        // Inset by one pixel on each side over the border-coloured fill, which leaves a one-pixel
        // border around an opaque black interior.
        region.fill(left + 1, top - 1, right + 3, top + entry.getHeight() - 3, 0xFF000000);
    }

    /**
     * Left empty so the pane paints no background of its own.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (isMouseOver(event.x(), event.y())) {
            // Every root slot's widgets receive the click before the list handles it, not just the
            // slot under the pointer.
            getRootSlots().forEach(slot->slot.getLayout().visitWidgets(widget->widget.mouseClicked(event, doubleClick)));
            return super.mouseClicked(event, doubleClick);
        }else{
            // Clicks outside the pane are not consumed.
            return false;
        }
    }

    @Override
    public ComponentPath nextFocusPath(FocusNavigationEvent event) {
        T slot = null;
        // An empty list gives no focus path, so focus cannot enter the pane.
        if(getItemCount()==0)return null;
        if( event instanceof FocusNavigationEvent.ArrowNavigation arrowNavigation) {
            ScreenDirection screenDirection = arrowNavigation.direction();
            switch (screenDirection) {
                case UP, DOWN -> {
                    slot = nextEntry(event.getVerticalDirectionForInitialFocus());
                    if(slot!=null) {
                        manager.updateSelectedGroup(slot);
                    }
                }
                case RIGHT ->{
                    // Right only records the index; slot stays null, so the method returns null
                    // and focus leaves the pane.
                    lastIndex = children().indexOf(this.getFocused());
                }
                case LEFT->{
                    // Restores the slot recorded on the last right arrow, or the first slot, and
                    // tells the manager it is now selected.
                    slot = lastIndex>-1? getSlot(lastIndex ): getSlot(0);
                    manager.updateSelectedGroup(slot);

                }
            }
            ComponentPath focusPathAtIndex;
            do {
                if (slot != null) {
                    // A slot with no children is focused as a whole; otherwise the slot builds its
                    // own path, given the remembered index.
                    if(slot.children().isEmpty()){
                        focusPathAtIndex = ComponentPath.leaf(slot);
                    }else {
                        focusPathAtIndex = slot.focusPathAtIndex(arrowNavigation, lastIndex);
                    }
                    if (focusPathAtIndex != null) {
                        return ComponentPath.path(this, focusPathAtIndex);
                    }
                } else {
                    return null;
                }
            }while (false);
            return null;
        }else {
            // Tab and other non-arrow navigation use the default list behaviour.
            return super.nextFocusPath(event);
        }
    }


    @Override
    public void visitSlots(Consumer<AbstractWidget> widgetsVisitor) {
        getRootSlots().forEach(slot->slot.getLayout().visitWidgets(widgetsVisitor));
    }

    @Override
    public void initSlots() {
        // Each slot builds its button and label layout here.
        getRootSlots().forEach(GroupSlot::init);
    }

    @Override
    public void repositionSlots() {
        getRootSlots().forEach(GroupSlot::repositionElements);
    }


    public void unselect() {
        getRootSlots().forEach(slot -> slot.setSelected(false));
    }

    public void select(String guid) {
        // Only the first slot whose group guid matches is selected; if none matches, nothing
        // changes.
        getRootSlots().stream().filter(slot -> guid.equals(slot.getGroup().getGuid())).findFirst().ifPresent(t -> {
            t.setSelected(true);
            t.setFocused(true);
            setSelected(t);
        });
    }


    @Override
    protected boolean isValidClickButton(MouseButtonInfo button) {
        // Both left (0) and right (1) buttons count as clicks, so right clicks reach the slots as
        // well.
        return button.button() == 0 || button.button() == 1;
    }

    public void setSelected(String lastSelected) {
        Optional<T> match = getRootSlots().stream().filter(s -> lastSelected.equals(s.getGroup().getGuid())).findFirst();
        // Falls back to the first root slot when no guid matches, so the list must hold at least
        // one slot or `getFirst` throws.
        T slot = match.orElseGet(()->getRootSlots().getFirst());
        slot.setSelected(true);
        slot.setFocused(true);
        setSelected(slot);
    }

}
