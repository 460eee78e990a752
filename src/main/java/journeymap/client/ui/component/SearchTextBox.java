package journeymap.client.ui.component;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * Text box for a search filter; it shows a hint while empty.
 */
public class SearchTextBox extends TextBox {
    public SearchTextBox(String text, Font font, int width, int height) {
        super(text, font, width, height);
        // The hint is a translation key, so it shows in the player's language.
        setHint(Component.translatable("jm.common.search"));
    }
}
