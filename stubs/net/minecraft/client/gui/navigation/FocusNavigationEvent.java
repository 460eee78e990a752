// Stand-in for the game's FocusNavigationEvent (tab or arrow focus move), which cannot be had here.
package net.minecraft.client.gui.navigation;

public interface FocusNavigationEvent {
    ScreenDirection getVerticalDirectionForInitialFocus();

    record TabNavigation(boolean forward) implements FocusNavigationEvent {
        @Override
        public ScreenDirection getVerticalDirectionForInitialFocus() {
            return forward ? ScreenDirection.DOWN : ScreenDirection.UP;
        }
    }

    record ArrowNavigation(ScreenDirection direction) implements FocusNavigationEvent {
        @Override
        public ScreenDirection getVerticalDirectionForInitialFocus() {
            return direction == ScreenDirection.UP || direction == ScreenDirection.LEFT ? ScreenDirection.UP : ScreenDirection.DOWN;
        }
    }
}
