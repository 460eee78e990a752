// Stand-in for the game's ContainerEventHandler (passes input on to children and tracks focus), which cannot be had here.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.navigation.ScreenDirection;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    void setFocused(GuiEventListener focused);

    boolean isDragging();

    void setDragging(boolean dragging);

    default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener child : children()) {
            if (child.isMouseOver(mouseX, mouseY)) return Optional.of(child);
        }
        return Optional.empty();
    }

    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : new ArrayList<>(children())) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(MouseButtonEvent event) {
        setDragging(false);
        GuiEventListener focused = getFocused();
        return focused != null && focused.mouseReleased(event);
    }

    /** A drag goes to the child that took the press. */
    @Override
    default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        GuiEventListener focused = getFocused();
        return focused != null && isDragging() && focused.mouseDragged(event, dragX, dragY);
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return getChildAt(mouseX, mouseY).filter(c -> c.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent();
    }

    @Override
    default boolean keyPressed(KeyEvent event) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.keyPressed(event);
    }

    @Override
    default boolean charTyped(CharacterEvent event) {
        GuiEventListener focused = getFocused();
        return focused != null && focused.charTyped(event);
    }

    /** The focused child moves first; else the next child in list order takes the focus. */
    @Override
    default ComponentPath nextFocusPath(FocusNavigationEvent event) {
        GuiEventListener focused = getFocused();
        if (focused != null) {
            ComponentPath path = focused.nextFocusPath(event);
            if (path != null) return ComponentPath.path(this, path);
        }
        List<? extends GuiEventListener> list = children();
        // Every event steps through the list by its vertical direction. In the game, arrow
        // navigation picks the nearest child on screen in the arrow's direction.
        int step = event.getVerticalDirectionForInitialFocus() == ScreenDirection.DOWN ? 1 : -1;
        int index = focused == null ? (step > 0 ? -1 : list.size()) : list.indexOf(focused);
        for (int i = index + step; i >= 0 && i < list.size(); i += step) {
            ComponentPath path = list.get(i).nextFocusPath(event);
            if (path != null) return ComponentPath.path(this, path);
        }
        return null;
    }

    default ComponentPath getCurrentFocusPath() {
        GuiEventListener focused = getFocused();
        if (focused == null) return null;
        ComponentPath inner = focused instanceof ContainerEventHandler c ? c.getCurrentFocusPath() : null;
        return ComponentPath.path(this, inner != null ? inner : ComponentPath.leaf(focused));
    }
}
