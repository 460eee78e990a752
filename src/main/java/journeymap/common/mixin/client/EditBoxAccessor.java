/*
 * Exposes an edit box's private state: its hint, editability, length limit, suggestion, highlight
 * position, text colors and focus time. It also exposes its private text-formatting method.
 */
package journeymap.common.mixin.client;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EditBox.class)
public interface EditBoxAccessor {

    @Accessor(value = "hint")
    Component getHint();

    @Accessor(value = "isEditable")
    boolean isEditable();

    @Accessor(value = "maxLength")
    int maxLength();

    @Accessor(value = "suggestion")
    String getSuggestion();

    @Accessor(value = "highlightPos")
    int getHighlightPos();

    @Accessor(value = "textColor")
    int getTextColor();

    @Accessor(value = "textColorUneditable")
    int getUneditableTextColor();

    /**
     * Passes the text, along with the index of its first character within the box, to the box's
     * format method, and returns the formatted sequence.
     */
    @Invoker(value = "applyFormat")
    FormattedCharSequence invokeApplyFormat(String text, int firstCharacterIndex);

    @Accessor(value = "focusedTime")
    long getFocusTime();
}
