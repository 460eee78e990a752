/*
 * Replaces all of the button's drawing with one image stretched over the whole button, so no
 * background or label is shown. Pressing still opens the popup the inherited way. The shorter
 * constructor tints the image with 0xFFFFFF.
 */
package journeymap.client.ui.component.popupscreenbutton;

import java.util.function.Supplier;

import journeymap.client.render.draw.DrawUtil;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Popup button that shows a tinted image instead of its label.
 */
public class ImagePopupButton<T> extends PopupButton<T> {
    private final Identifier image;
    private final int color;

    public ImagePopupButton(int width, int height, Identifier image, Component message, Supplier<PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose) {
        this(width, height, image, 0xFFFFFF, message, screen, onClose);
    }

    public ImagePopupButton(int width, int height, Identifier image, int color, Component message, Supplier<PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose) {
        super(width, height, message, screen, onClose);
        this.image = image;
        this.color = color;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // An inactive button draws at 0.4 opacity instead of 1, filling the button's full width
        // and height.
        DrawUtil.drawTexture(graphics, image, color, active ? 1f : 0.4f, getX(), getY(), width, height, 0, false, false);
    }
}
