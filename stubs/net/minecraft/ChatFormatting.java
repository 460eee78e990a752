// Stand-in for the game's ChatFormatting (text colours and formats), which cannot be had here.
package net.minecraft;

public enum ChatFormatting {
    BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), YELLOW(0xFFFF55), WHITE(0xFFFFFF), GRAY(0xAAAAAA),
    BOLD(null), STRIKETHROUGH(null), UNDERLINE(null), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
