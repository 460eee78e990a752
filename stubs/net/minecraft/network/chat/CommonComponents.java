// Stand-in for the game's CommonComponents (shared GUI texts), which cannot be had here.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
    public static final Component GUI_CONTINUE = Component.translatable("gui.continue");
    public static final Component GUI_YES = Component.translatable("gui.yes");
    public static final Component GUI_NO = Component.translatable("gui.no");
}
