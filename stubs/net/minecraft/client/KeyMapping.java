// Stand-in for the game's KeyMapping (a named key binding that counts its presses), which cannot be had here.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private int clickCount;

    /** A new mapping is known to the game at once. */
    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    /** A press of the key (GLFW code) while no screen is open. */
    public static void click(int key) {
        ALL.stream().filter(k -> k.key == key).forEach(k -> k.clickCount++);
    }

    /** One press not handled yet, taken. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }
}
