// Stand-in for the game client (Minecraft): screen, font, window, tasks, the input it hands to the open screen, the world being played and its player.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.ArrayDeque;
import java.util.function.Supplier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final File gameDirectory;
    public Screen screen;
    public final Options options = new Options();
    public ClientLevel level;
    public LocalPlayer player;
    private final Window window = new Window(1280, 720, 2);
    private final SoundManager soundManager = new SoundManager();
    private InputType lastInputType = InputType.NONE;
    private int modifiers;
    private ArrayDeque<Runnable> deferred;

    /** What runs at the end of each client tick: the mod loader's tick event. */
    public static final List<Runnable> CLIENT_TICK = new ArrayList<>();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        // Builds a client on the first call here; the game's getInstance only returns the one made
        // at startup.
        if (instance == null) new Minecraft(new File("run"));
        return instance;
    }

    /** The world being played: the integrated server of a single-player world, or a server's connection and entry. */
    public MinecraftServer singleplayerServer;
    public ClientPacketListener connection;
    public ServerData currentServer;

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** The entity the view is from: the player. */
    public LocalPlayer getCameraEntity() {
        // Always the player here; in the game the camera entity can be another one, as when
        // spectating.
        return player;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public InputType getLastInputType() {
        return lastInputType;
    }

    public boolean hasControlDown() {
        return (modifiers & KeyEvent.MOD_CONTROL) != 0;
    }

    public boolean hasShiftDown() {
        return (modifiers & KeyEvent.MOD_SHIFT) != 0;
    }

    /** Tasks handed in while input is dispatched run once it is done, as on the game's next tick. */
    public void execute(Runnable task) {
        if (deferred != null) deferred.add(task);
        else task.run();
    }

    private <T> T input(Supplier<T> dispatch) {
        if (deferred != null) return dispatch.get();
        deferred = new ArrayDeque<>();
        try {
            return dispatch.get();
        } finally {
            ArrayDeque<Runnable> tasks = deferred;
            deferred = null;
            tasks.forEach(Runnable::run);
        }
    }

    /**
     * A null screen only closes the open one here; the game puts up the title screen when no world
     * is loaded, or the death screen when the player is dead.
     */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One frame: the open screen builds its draw state (drawing itself does nothing). */
    public void render(int mouseX, int mouseY) {
        if (screen != null) screen.extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0f);
    }

    /** A left click (press and release) at a GUI position, with GLFW modifier bits. */
    public boolean click(double x, double y, int modifiers) {
        this.modifiers = modifiers;
        lastInputType = InputType.MOUSE;
        render((int) x, (int) y);
        if (screen == null) return false;
        Screen target = screen;
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, modifiers));
        return input(() -> {
            boolean handled = target.mouseClicked(event, false);
            target.mouseReleased(event);
            return handled;
        });
    }

    /** One client tick. */
    public void tick() {
        if (screen != null) screen.tick();
        CLIENT_TICK.forEach(Runnable::run);
    }

    /** A left-button drag from one GUI position to another: press, move, a frame, release. */
    public void drag(double x0, double y0, double x1, double y1) {
        render((int) x0, (int) y0);
        if (screen == null) return;
        Screen target = screen;
        MouseButtonInfo info = new MouseButtonInfo(0, 0);
        input(() -> {
            target.mouseClicked(new MouseButtonEvent(x0, y0, info), false);
            target.mouseDragged(new MouseButtonEvent(x1, y1, info), x1 - x0, y1 - y0);
            render((int) x1, (int) y1);
            return target.mouseReleased(new MouseButtonEvent(x1, y1, info));
        });
    }

    /** A key press goes to the open screen; with none open, to the key mappings. */
    public boolean pressKey(int key, int modifiers) {
        if (screen == null) KeyMapping.click(key);
        this.modifiers = modifiers;
        lastInputType = key == KeyEvent.KEY_TAB ? InputType.KEYBOARD_TAB
                : key >= KeyEvent.KEY_RIGHT && key <= KeyEvent.KEY_UP ? InputType.KEYBOARD_ARROW : lastInputType;
        return input(() -> screen != null && screen.keyPressed(new KeyEvent(key, 0, modifiers)));
    }

    public void type(String text) {
        input(() -> {
            text.codePoints().forEach(c -> {
                if (screen != null) screen.charTyped(new CharacterEvent(c, 0));
            });
            return null;
        });
    }
}
