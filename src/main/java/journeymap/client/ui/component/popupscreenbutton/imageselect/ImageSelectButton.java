/*
 * A popup button that draws a tinted image over its background in place of label text. Clicking
 * opens the screen the supplier builds, and the result goes to the close callback. The image and
 * tint can be changed through the setters after construction, and the next draw uses the new
 * values.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import java.util.function.Supplier;

import journeymap.client.cartography.color.RGB;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ImageSelectButton<T> extends PopupButton<T> {
    private Identifier location;
    private int color;
    private final int imageWidth;
    private final int imageHeight;

    public ImageSelectButton(int width, int height, int imageWidth, int imageHeight, Identifier location, Integer color, Component title, Supplier<PopupButtonScreen<T>> screen, PopupButtonScreen.OnClose<T> onClose) {
        super(width, height, title, screen, onClose);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.location = location;
        // A null color leaves the tint at -1, that is 0xFFFFFFFF; otherwise the color is converted
        // through RGB.floats and RGB.toInteger.
        this.color = -1;
        if(color != null) this.color = RGB.toInteger(RGB.floats(color, 255f));
    }

    public void setColor(int color) {
        // Stored as given, without the conversion the constructor applies.
        this.color = color;
    }

    public void setLocation(Identifier location) {
        this.location = location;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        // The offset is one eighth of the image's own size, not the button's: a 16x16 image shifts
        // 2 pixels right and down (16>>3), then is drawn at full 16x16.
        DrawUtil.drawTexture(
            graphics, location,
            color, 1f,
            this.getX()+(imageWidth>>3), this.getY()+(imageHeight>>3),
            imageWidth, imageHeight,
            0d,
            false, false
        );
    }

    // the button shows only its image, no label text
    @Override
    protected void extractScrollingStringOverContents(ActiveTextCollector activeTextCollector, Component component, int width) {

    }
}
