// Stand-in for the game's MouseButtonEvent (a click at a GUI position), which cannot be had here.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() {
        return buttonInfo.button();
    }

    public boolean hasControlDown() {
        return (buttonInfo.modifiers() & KeyEvent.MOD_CONTROL) != 0;
    }
}
