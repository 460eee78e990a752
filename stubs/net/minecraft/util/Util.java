// Stand-in for the game's Util (clock and misc helpers), which cannot be had here.
package net.minecraft.util;

public class Util {
    /** Milliseconds of a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
