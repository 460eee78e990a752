// Stand-in for the gamepad library's hold-repeat helper (ticks before the first repeat, ticks between repeats), which cannot be had here.
package dev.isxander.controlify.utils;

/**
 * Only the two delays are kept here; the library's helper also counts held ticks to time each
 * repeat.
 */
public class HoldRepeatHelper {
    private final int initialDelay, repeatDelay;

    public HoldRepeatHelper(int initialDelay, int repeatDelay) {
        this.initialDelay = initialDelay;
        this.repeatDelay = repeatDelay;
    }
}
