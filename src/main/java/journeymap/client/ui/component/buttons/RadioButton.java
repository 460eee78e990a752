/*
 * Buttons that draw a square marker and hold an on/off state. Pressing runs only the handler and
 * leaves the state alone, so whoever owns a group must call setState on each member. One variant
 * draws a text label to the right of the marker. The other holds a separate image widget, which
 * the caller must place in the layout itself.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A round button that is on or off; a radio list turns the others off when one is pressed.
 */
public abstract class RadioButton extends Button {
    /**
     * Side of the marker square in pixels; the variants place their label or size their width from
     * it.
     */
    protected final int circleSize;
    private boolean state;

    protected RadioButton(int width, int height, int circleSize, Component message, boolean state, OnPress onPress) {
        super(width, height, message, onPress);
        this.circleSize = circleSize;
        this.state = state;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The marker is centred vertically: a height of 12 and a circleSize of 8 put its top 2
        // pixels down. The border turns white when hovered or focused. When the state is on, a
        // green square inset by 2 pixels on each side is drawn inside it.
        int top = getY() + (height - circleSize) / 2;
        graphics.fill(getX(), top, getX() + circleSize, top + circleSize, isHoveredOrFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        if (state) graphics.fill(getX() + 2, top + 2, getX() + circleSize - 2, top + circleSize - 2, 0xFF00A000);
    }

    /** A radio button with a text label to its right. */
    public static class TextRadioButton extends RadioButton {
        public TextRadioButton(int width, int height, Component label, boolean state, OnPress onPress) {
            // The width argument becomes the marker size. The button grows by a 4-pixel gap plus
            // the label's width, and its height is at least 9 pixels.
            super(width + 4 + Minecraft.getInstance().font.width(label), Math.max(height, 9), width, label, state, onPress);
        }

        @Override
        public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            super.extractContents(graphics, mouseX, mouseY, partialTick);
            graphics.textRenderer().accept(getX() + circleSize + 4, getY() + (height - 8) / 2, getMessage().getVisualOrderText());
        }
    }

    /** A radio button for an image, which is shown by a widget placed beside it. */
    public static class ImageRadioButton extends RadioButton {
        private final ColoredImageWidget imageWidget;

        public ImageRadioButton(int width, int height, int textureWidth, int textureHeight, Identifier texture, boolean state, OnPress onPress) {
            // Only the 4-pixel gap is added, because the image is drawn by its own widget rather
            // than by this button. The height grows to fit the texture, and the message is the
            // texture id's text.
            super(width + 4, Math.max(height, textureHeight), width, Component.literal(texture.toString()), state, onPress);
            // The widget draws the whole texture at its own size with a white tint.
            this.imageWidget = ColoredImageWidget.texture(textureWidth, textureHeight, texture, textureWidth, textureHeight, 0xFFFFFF, false);
        }

        public ColoredImageWidget getImageWidget() {
            return imageWidget;
        }
    }
}
