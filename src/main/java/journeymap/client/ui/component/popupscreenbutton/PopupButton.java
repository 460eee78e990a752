package journeymap.client.ui.component.popupscreenbutton;

import java.util.function.Supplier;

import journeymap.client.ui.component.buttons.Button;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Button that opens a new popup from its supplier on each press; the popup's response goes to
 * onClose. A height of 0 gives the usual button height.
 */
public class PopupButton<T> extends Button {
    private final Supplier<PopupButtonScreen<T>> screen;
    private final PopupButtonScreen.OnClose<T> onClose;

    public PopupButton(int width, int height, Component message, Supplier<PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose) {
        // A height of 0 becomes the default height. The game's handler does nothing because
        // onPress is overridden.
        super(width, height == 0 ? DEFAULT_HEIGHT : height, message, b -> {
        });
        this.screen = screen;
        this.onClose = onClose;
    }

    @Override
    public void onPress() {
        // A new popup comes from the supplier on every press, and the callback is attached before
        // the popup is shown.
        PopupButtonScreen<T> popup = screen.get();
        popup.setOnClosed(onClose);
        Minecraft.getInstance().setScreen(popup);
    }
}
