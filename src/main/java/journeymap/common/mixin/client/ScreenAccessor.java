/*
 * Writes a screen's private initialized flag directly, without running any of the screen's own
 * logic.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Screen.class)
public interface ScreenAccessor {

    @Accessor(value = "initialized")
    void setInitialized(boolean value);
}
