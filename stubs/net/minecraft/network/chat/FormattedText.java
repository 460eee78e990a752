// Stand-in for the game's FormattedText (text with styles), which cannot be had here.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
