/*
 * A button whose label is the selected item. Pressing it opens a screen that lists the items in a
 * column just below the button, drawn over the previous screen. setItems must run before a press
 * or setSelectedId, and it also widens the button to fit the widest item. A chosen item selects
 * itself through the SelectableParent link; the button's handler then receives the item rather
 * than the button.
 */
package journeymap.client.ui.component.dropdown;

import java.util.List;
import java.util.Objects;

import journeymap.client.ui.component.buttons.Button;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Button showing the selected item; pressing it opens a pane listing the items below it. Choosing
 * an item selects it, closes the pane and runs the button's handler with the item.
 */
public class DropDownButton extends Button implements SelectableParent {
    protected List<DropDownItem> items;
    protected DropDownItem selected;
    protected boolean scaleButtonWidth = true;
    protected int buttonBuffer = 8;
    /**
     * The width every item is given when the pane opens, kept equal to the button's width.
     */
    protected int paneWidth;
    protected PaneScreen paneScreen;

    public DropDownButton(String label, OnPress onPress) {
        super(label, onPress);
        this.paneWidth = width;
    }

    public void setItems(List<DropDownItem> items) {
        this.items = items;
        if (scaleButtonWidth) {
            // Items 40 and 70 wide with a buffer of 8 make the button at least 78 wide. The button
            // never shrinks below its current width, and an empty list gives a maximum of 0.
            int maxItemWidth = items.stream().mapToInt(DropDownItem::getWidth).max().orElse(0);
            setWidth(Math.max(width, maxItemWidth + buttonBuffer));
        }
        paneWidth = width;
    }

    public DropDownItem getSelected() {
        return selected;
    }

    @Override
    public void setSelected(DropDownItem item) {
        this.selected = item;
        setMessage(Component.literal(item.getLabel()));
    }

    /** Selects the item whose id reads the same as the given one, if there is one. */
    public void setSelectedId(Object id) {
        // Ids are compared as strings, so an Integer 3 matches the String "3". When no item
        // matches, nothing changes.
        items.stream().filter(i -> Objects.equals(String.valueOf(i.getId()), String.valueOf(id))).findFirst().ifPresent(this::setSelected);
    }

    @Override
    public void onPress() {
        // With no items there is nothing to list, so the press does nothing.
        if (items == null || items.isEmpty()) return;
        paneScreen = new PaneScreen();
        Minecraft.getInstance().setScreen(paneScreen);
    }

    /** The open list of items, over the screen that holds the button. */
    public class PaneScreen extends Screen {
        private final Screen parent;
        private final LinearLayout column = LinearLayout.vertical();

        PaneScreen() {
            super(Component.empty());
            // Captured when the pane is built, so the pane draws over, and later returns to, the
            // screen that was open at the press.
            this.parent = minecraft.screen;
        }

        public void setPaneWidth(int width) {
            items.forEach(i -> i.setWidth(width));
        }

        @Override
        protected void init() {
            // Items are sized before they are added, so the column is exactly as wide as the
            // button.
            setPaneWidth(paneWidth);
            items.forEach(column::addChild);
            column.visitWidgets(this::addRenderableWidget);
            repositionElements();
        }

        @Override
        protected void repositionElements() {
            column.arrangeElements();
            // Arranging first gives the column its size; its top-left corner is then placed at the
            // button's bottom-left corner.
            column.setPosition(DropDownButton.this.getX(), DropDownButton.this.getY() + DropDownButton.this.getHeight());
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // The click reaches the items first, so an item that was hit runs its onPress and
            // takes focus. The focused widget is read before closing the pane.
            boolean chosen = super.mouseClicked(event, doubleClick);
            GuiEventListener item = getFocused();
            onClose();
            // The handler runs only after the parent screen is back, and only if an item took the
            // click. A click anywhere else just closes the pane, and every click counts as
            // handled.
            if (chosen && item instanceof DropDownItem dropDownItem) DropDownButton.this.onPress.onPress(dropDownItem);
            return true;
        }

        @Override
        public void onClose() {
            paneScreen = null;
            minecraft.setScreen(parent);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Passing a mouse position of -1,-1 keeps the parent screen from showing hover effects
            // under the pane.
            if (parent != null) parent.extractRenderState(graphics, -1, -1, partialTick);
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
