/*
 * Guards the lookup of a translatable text's arguments, so a format string that refers to more
 * arguments than were supplied yields empty text instead of reaching the game's own lookup.
 */
package journeymap.common.mixin.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TranslatableContents.class)
public class TranslatableContentsMixin {

    @Shadow
    @Final
    private Object[] args;

    @Inject(method = "getArgument(I)Lnet/minecraft/network/chat/FormattedText;", at = @At(value = "HEAD"), cancellable = true)
    public void journeymap_getArguments(int i, CallbackInfoReturnable<FormattedText> cir) {
        // For example, with two arguments, index 2 or higher returns Component.EMPTY. A negative
        // index still goes to the original method.
        if (i >= this.args.length) {
            cir.setReturnValue(Component.EMPTY);
            cir.cancel();
        }
    }

}
