/*
 * Draws a color wheel on a button that opens a color picker screen seeded with a current color,
 * with alpha editing optional. The picker's response goes to the close callback through the
 * popup-button base class. The shorter constructor delegates to the longer one with alpha turned
 * off.
 */
package journeymap.client.ui.component.popupscreenbutton.colorpicker;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import journeymap.client.Constants;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ColorPickerButton extends PopupButton<ColorPickerScreen.ColorPickerResponse> {
    final Identifier colorWheel = TextureCache.ColorWheel;

    public ColorPickerButton(int width, int height, IntSupplier color, PopupButtonScreen.OnClose<ColorPickerScreen.ColorPickerResponse> onClose) {
        // A supplier that always answers false, so this form never offers alpha in the picker.
        this(width, height, color, () -> false, onClose);
    }

    public ColorPickerButton(int width, int height, IntSupplier color, BooleanSupplier withAlpha, PopupButtonScreen.OnClose<ColorPickerScreen.ColorPickerResponse> onClose) {
        // Both suppliers are read only inside the screen factory, so the picker opens with the
        // color and alpha setting current at that moment.
        super(width, height, Component.literal(""), () -> new ColorPickerScreen(Constants.getTranslatedTextComponent(""), color.getAsInt(), withAlpha.getAsBoolean()), onClose);
        this.init();
    }

    void init() {
        this.setTooltip(Constants.getString("jm.common.button.colorwheel.tooltip"));
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        super.extractContents(graphics, mouseX, mouseY, partialTicks);

        // ensures the color wheel texture is loaded before drawing
        TextureCache.getTexture(colorWheel);
        // The drawn region and the texture size are both width-6 by height-6 from UV 0,0, so the
        // whole wheel is scaled into the inset area, and the 0xFFFFFFFF tint leaves its colors
        // unchanged; a 20x20 button gets a 14x14 wheel at x+3, y+3.
        graphics.blit(RenderPipelines.GUI_TEXTURED, colorWheel, this.getX()+3, this.getY()+3, 0.0F, 0.0F, this.getWidth()-6, this.getHeight()-6, this.getWidth()-6, this.getHeight()-6, 0xFFFFFFFF);
    }
}
