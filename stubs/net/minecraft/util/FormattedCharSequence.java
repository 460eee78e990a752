// Stand-in for the game's FormattedCharSequence (formatted text sequence), which cannot be had here.
package net.minecraft.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** The plain characters of the sequence. */
    String text();

    /**
     * This drops the style, which the game's sequence keeps.
     */
    static FormattedCharSequence forward(String text, Style style) {
        return () -> text;
    }

    static FormattedCharSequence composite(FormattedCharSequence... parts) {
        return () -> Arrays.stream(parts).map(FormattedCharSequence::text).collect(Collectors.joining());
    }
}
