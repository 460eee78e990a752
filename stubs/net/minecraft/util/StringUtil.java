// Stand-in for the game's StringUtil (string helpers), which cannot be had here.
package net.minecraft.util;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
