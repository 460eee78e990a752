// Stand-in for the game's KeyEvent (a key press with GLFW codes), which cannot be had here.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int MOD_SHIFT = 1, MOD_CONTROL = 2;
    public static final int KEY_ESCAPE = 256, KEY_ENTER = 257, KEY_TAB = 258, KEY_BACKSPACE = 259, KEY_DELETE = 261,
            KEY_RIGHT = 262, KEY_LEFT = 263, KEY_DOWN = 264, KEY_UP = 265, KEY_HOME = 268, KEY_END = 269, KEY_SPACE = 32, KEY_KP_ENTER = 335;

    public boolean hasShiftDown() {
        return (modifiers & MOD_SHIFT) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & MOD_CONTROL) != 0;
    }

    public boolean isSelection() {
        return key == KEY_ENTER || key == KEY_SPACE || key == KEY_KP_ENTER;
    }

    public boolean isEscape() {
        return key == KEY_ESCAPE;
    }
}
