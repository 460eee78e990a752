// Stand-in for the gamepad library's screen processor registry, which cannot be had here.
package dev.isxander.controlify.screenop;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public class ScreenProcessorProvider {
    private static final Map<Class<?>, Function<Screen, ScreenProcessor<?>>> PROVIDERS = new HashMap<>();
    private static Screen lastScreen;
    private static ScreenProcessor<?> last;

    public static <T extends Screen> void registerProvider(Class<T> type, Function<T, ? extends ScreenProcessor<T>> factory) {
        PROVIDERS.put(type, screen -> factory.apply(type.cast(screen)));
    }

    /** The open screen's processor, made once per screen; null when its class has none. */
    public static ScreenProcessor<?> provide(Screen screen) {
        if (screen != lastScreen) {
            lastScreen = screen;
            Function<Screen, ScreenProcessor<?>> factory = screen == null ? null : PROVIDERS.get(screen.getClass());
            last = factory == null ? null : factory.apply(screen);
        }
        return last;
    }
}
