// Stand-in for the game's ComponentPath (a chain of focus from a container to a leaf), which cannot be had here.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public interface ComponentPath {
    GuiEventListener component();

    void applyFocus(boolean focused);

    static ComponentPath leaf(GuiEventListener component) {
        return new Leaf(component);
    }

    static ComponentPath path(ContainerEventHandler container, ComponentPath child) {
        return new Path(container, child);
    }

    record Leaf(GuiEventListener component) implements ComponentPath {
        @Override
        public void applyFocus(boolean focused) {
            component.setFocused(focused);
        }
    }

    record Path(ContainerEventHandler component, ComponentPath child) implements ComponentPath {
        @Override
        public void applyFocus(boolean focused) {
            if (focused) component.setFocused(child.component());
            else component.setFocused(null);
            child.applyFocus(focused);
        }
    }
}
