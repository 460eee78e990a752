package journeymap.client.ui;

import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.waypointmanager.WaypointManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Opens the mod's screens, from their key mappings among others.
 */
public class UIManager {
    public static final UIManager INSTANCE = new UIManager();
    private KeyMapping waypointManagerKey;

    /** The fullscreen map that is open, else a new one opened now. */
    public Fullscreen getOrOpenFullscreenMap() {
        Minecraft mc = Minecraft.getInstance();
        // An open fullscreen map is reused rather than opening a second one.
        if (mc.screen instanceof Fullscreen fullscreen) {
            return fullscreen;
        }
        Fullscreen fullscreen = new Fullscreen();
        mc.setScreen(fullscreen);
        return fullscreen;
    }

    /** Registers the mod's key mappings; the client's tick then opens the screen of a pressed one. */
    public void registerKeyMappings() {
        waypointManagerKey = new KeyMapping("jm.key.waypoint_manager", 'B', "jm.common.hotkeys_keybinding_category");
        // Presses are only acted on once per client tick.
        Minecraft.CLIENT_TICK.add(this::handleKeys);
    }

    private void handleKeys() {
        // The loop drains every click counted since the last tick, and each one opens a new
        // manager.
        while (waypointManagerKey.consumeClick()) {
            openWaypointManager();
        }
    }

    public WaypointManager openWaypointManager() {
        // This always builds a new screen, which replaces whatever screen is open.
        WaypointManager manager = new WaypointManager();
        Minecraft.getInstance().setScreen(manager);
        return manager;
    }
}
