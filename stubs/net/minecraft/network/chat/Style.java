// Stand-in for the game's Style (text colour and formats), which cannot be had here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean bold, boolean italic, boolean underlined, boolean strikethrough) {
    public static final Style EMPTY = new Style(null, false, false, false, false);

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withStrikethrough(boolean on) {
        return new Style(color, bold, italic, underlined, on);
    }

    /**
     * RESET changes nothing here, while the game's Style gives EMPTY.
     */
    public Style applyFormat(ChatFormatting f) {
        if (f.isColor()) return withColor(f.getColor());
        return new Style(color, bold || f == ChatFormatting.BOLD, italic || f == ChatFormatting.ITALIC,
                underlined || f == ChatFormatting.UNDERLINE, strikethrough || f == ChatFormatting.STRIKETHROUGH);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }
}
