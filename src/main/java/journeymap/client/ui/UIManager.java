package journeymap.client.ui;

import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.client.Minecraft;

/**
 * Opens the mod's screens.
 */
public class UIManager {
    public static final UIManager INSTANCE = new UIManager();

    /** The fullscreen map that is open, else a new one opened now. */
    public Fullscreen getOrOpenFullscreenMap() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof Fullscreen fullscreen) {
            return fullscreen;
        }
        Fullscreen fullscreen = new Fullscreen();
        mc.setScreen(fullscreen);
        return fullscreen;
    }
}
