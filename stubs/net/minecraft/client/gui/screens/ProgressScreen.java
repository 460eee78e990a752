// Stand-in for the game's ProgressScreen (shown while a long task runs), which cannot be had here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.CommonComponents;

public class ProgressScreen extends Screen {
    private final boolean clearScreenAfterStop;

    public ProgressScreen(boolean clearScreenAfterStop) {
        super(CommonComponents.EMPTY);
        this.clearScreenAfterStop = clearScreenAfterStop;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
