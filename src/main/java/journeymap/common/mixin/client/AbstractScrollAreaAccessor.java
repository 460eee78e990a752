/*
 * Lets other code read and write the private scrolling flag of a scroll area, and both accessors
 * act on the same field.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.gui.components.AbstractScrollArea;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractScrollArea.class)
public interface AbstractScrollAreaAccessor {

    @Accessor(value = "scrolling")
    boolean isScrolling();

    @Accessor(value = "scrolling")
    void setScrolling(boolean scrolling);
}
