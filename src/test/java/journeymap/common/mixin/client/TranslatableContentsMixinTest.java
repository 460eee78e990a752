/*
 * Checks the getArgument head on TranslatableContents. Indexes within the arguments fall through
 * to the game's own lookup, and an index past the end is answered by the mixin with
 * Component.EMPTY. A negative index must end in IllegalArgumentException. The argument helper acts
 * as an applied mixin by running the head first and the real method only when the head did not
 * cancel.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.contents.TranslatableContents;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class TranslatableContentsMixinTest {
    /** getArgument as if the mixin were applied: the injected head, then the game's body unless cancelled. */
    private static FormattedText argument(TranslatableContents contents, Object[] args, int index) throws Exception {
        TranslatableContentsMixin mixin = new TranslatableContentsMixin();
        Field field = TranslatableContentsMixin.class.getDeclaredField("args");
        field.setAccessible(true);
        // The mixin's shadow args gets the same array the contents was built with, so the head and
        // the game's body see the same arguments.
        field.set(mixin, args);
        // The callback is cancellable, so the head can stop the call and supply its own return
        // value.
        CallbackInfoReturnable<FormattedText> cir = new CallbackInfoReturnable<>("getArgument", true);
        mixin.journeymap_getArguments(index, cir);
        return cir.isCancelled() ? cir.getReturnValue() : contents.getArgument(index);
    }

    @Test
    void placeholdersPastTheArgumentsGetEmptyText() throws Exception {
        Object[] args = {"Home", Component.literal("Bob")};
        TranslatableContents contents = new TranslatableContents("jm.waypoint.shared", args);
        assertEquals("Home", argument(contents, args, 0).getString());
        assertEquals("Bob", argument(contents, args, 1).getString());
        // With two arguments, index 2 is the first index past the end.
        assertSame(Component.EMPTY, argument(contents, args, 2));
        assertThrows(IllegalArgumentException.class, () -> argument(contents, args, -1));
    }
}
