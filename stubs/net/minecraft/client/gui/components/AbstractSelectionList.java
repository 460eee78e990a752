// Stand-in for the game's AbstractSelectionList (a scrolling list of rows with one selected), which cannot be had here.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.navigation.ScreenDirection;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry> extends AbstractContainerWidget {
    protected final Minecraft minecraft;
    protected final int defaultEntryHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private E hovered;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, CommonComponents.EMPTY);
        this.minecraft = minecraft;
        this.defaultEntryHeight = itemHeight;
    }

    @Override
    public List<E> children() {
        return children;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        this.selected = entry;
    }

    public E getHovered() {
        return hovered;
    }

    public int getItemCount() {
        return children.size();
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
    }

    public void replaceEntries(Collection<E> entries) {
        clearEntries();
        children.addAll(entries);
        repositionEntries();
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    public int getRowTop(int index) {
        return getY() + 2 - (int) scrollAmount() + index * defaultEntryHeight;
    }

    @Override
    protected int contentHeight() {
        return children.size() * defaultEntryHeight + 4;
    }

    /** Lays the rows out from the list's position, size and scroll. */
    protected void repositionEntries() {
        for (int i = 0; i < children.size(); i++) {
            E e = children.get(i);
            e.setX(getRowLeft());
            e.setY(getRowTop(i));
            e.setWidth(getRowWidth());
            e.setHeight(defaultEntryHeight);
        }
    }

    public void updateSizeAndPosition(int width, int height, int x, int y) {
        setSize(width, height);
        setX(x);
        setY(y);
        setScrollAmount(scrollAmount());
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        repositionEntries();
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        repositionEntries();
    }

    @Override
    public void setScrollAmount(double amount) {
        super.setScrollAmount(amount);
        repositionEntries();
    }

    protected void enableScissor(GuiGraphicsExtractor graphics) {
        graphics.enableScissor(getX(), getY(), getX() + width, getY() + height);
    }

    protected E getEntryAtPosition(double x, double y) {
        if (!getRectangle().containsPoint(x, y)) return null;
        for (E e : children) {
            if (e.isMouseOver(x, y)) return e;
        }
        return null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && getRectangle().containsPoint(mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isValidClickButton(event.buttonInfo()) || !isMouseOver(event.x(), event.y())) return false;
        E entry = getEntryAtPosition(event.x(), event.y());
        if (entry != null && entry.mouseClicked(event, doubleClick)) {
            setFocused(entry);
            setDragging(true);
            return true;
        }
        return entry != null;
    }

    /** Focusing a row selects it, as a click or a Tab onto it does. */
    @Override
    public void setFocused(GuiEventListener listener) {
        // Focusing a row selects it but never scrolls here, unlike the game's list, which also
        // scrolls that row into view when the last input came from the keyboard.
        super.setFocused(listener);
        int i = children.indexOf(listener);
        if (i >= 0) setSelected(children.get(i));
    }

    protected E nextEntry(ScreenDirection direction) {
        // With no row selected, DOWN gives the first row and UP gives null here, whereas the
        // game's list moving up from no selection starts at the last row.
        int i = selected == null ? -1 : children.indexOf(selected);
        int next = direction == ScreenDirection.UP ? i - 1 : i + 1;
        return next >= 0 && next < children.size() ? children.get(next) : null;
    }

    @Override
    public ComponentPath nextFocusPath(FocusNavigationEvent event) {
        if (event instanceof FocusNavigationEvent.ArrowNavigation arrow
                && (arrow.direction() == ScreenDirection.UP || arrow.direction() == ScreenDirection.DOWN)) {
            E next = nextEntry(arrow.direction());
            return next == null ? null : ComponentPath.path(this, ComponentPath.leaf(next));
        }
        return super.nextFocusPath(event);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        extractListItems(graphics, mouseX, mouseY, partialTick);
    }

    protected void extractListItems(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (E e : children) {
            if (e.getY() + e.getHeight() >= getY() && e.getY() <= getY() + height) {
                e.extractContent(graphics, mouseX, mouseY, e == hovered, partialTick);
            }
        }
    }

    /** A row of the list: placed by the list, it may hold child widgets of its own. */
    public abstract static class Entry implements ContainerEventHandler, LayoutElement {
        private int x;
        private int y;
        private int width;
        private int height;
        private boolean focused;
        private GuiEventListener focusedChild;
        private boolean dragging;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }

        /** A click on the row selects it, whether or not a child took it. */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            ContainerEventHandler.super.mouseClicked(event, doubleClick);
            return true;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return getRectangle().containsPoint(mouseX, mouseY);
        }

        @Override
        public ComponentPath nextFocusPath(FocusNavigationEvent event) {
            if (children().isEmpty()) return focused ? null : ComponentPath.leaf(this);
            return ContainerEventHandler.super.nextFocusPath(event);
        }

        public ComponentPath focusPathAtIndex(FocusNavigationEvent event, int index) {
            if (children().isEmpty()) return null;
            GuiEventListener child = children().get(Math.max(0, Math.min(index, children().size() - 1)));
            ComponentPath path = child.nextFocusPath(event);
            return ComponentPath.path(this, path != null ? path : ComponentPath.leaf(child));
        }

        @Override
        public GuiEventListener getFocused() {
            return focusedChild;
        }

        @Override
        public void setFocused(GuiEventListener child) {
            if (focusedChild != null && focusedChild != child) focusedChild.setFocused(false);
            if (child != null) child.setFocused(true);
            focusedChild = child;
        }

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean isFocused() {
            return focused;
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public void setDragging(boolean dragging) {
            this.dragging = dragging;
        }

        public int getContentX() {
            return x + 2;
        }

        public int getContentY() {
            return y + 2;
        }

        public int getContentWidth() {
            return width - 4;
        }

        public int getContentHeight() {
            return height - 4;
        }

        @Override
        public void setX(int x) {
            this.x = x;
        }

        @Override
        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public ScreenRectangle getRectangle() {
            return LayoutElement.super.getRectangle();
        }

        @Override
        public void visitWidgets(java.util.function.Consumer<AbstractWidget> consumer) {
        }
    }
}
