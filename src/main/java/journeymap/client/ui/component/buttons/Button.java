/*
 * Subclasses the game's button so the mod's widgets share one set of constructors, a multi-line
 * tooltip setter and an optional filled background drawn under the game's contents. The nested
 * Builder keeps the game's builder style but returns this class, so buttons made by a builder get
 * the same drawing.
 */
package journeymap.client.ui.component.buttons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * The mod's button: a game button with text tooltips and background style switches.
 */
public class Button extends net.minecraft.client.gui.components.Button {
    protected boolean defaultStyle = true;
    protected boolean drawBackground = true;
    protected boolean renderSolidBackground = false;

    public Button(String label, OnPress onPress) {
        // The width fits the label plus 8 pixels of padding. The position starts at 0,0 and is set
        // later by a layout or by setPosition.
        this(Minecraft.getInstance().font.width(label) + 8, DEFAULT_HEIGHT, Component.literal(label), onPress);
    }

    public Button(int width, int height, Component message, OnPress onPress) {
        super(0, 0, width, height, message, onPress);
    }

    public Button(int width, int height, String label, OnPress onPress) {
        this(width, height, Component.literal(label), onPress);
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** One tooltip line per string. */
    public void setTooltip(String... lines) {
        // The lines are joined with newlines into one literal component, so setTooltip("a", "b")
        // gives a two-line tooltip.
        setTooltip(Tooltip.create(Component.literal(String.join("\n", lines))));
    }

    public void setDefaultStyle(boolean defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setRenderSolidBackground(boolean renderSolidBackground) {
        this.renderSolidBackground = renderSolidBackground;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (drawBackground) {
            // A solid background overrides the hover state: it is black when solid, otherwise
            // lighter grey while hovered or focused and darker grey at rest. The fill comes first
            // so the game's contents draw on top of it.
            graphics.fill(getX(), getY(), getX() + width, getY() + height, renderSolidBackground ? 0xFF000000 : isHoveredOrFocused() ? 0xFF606060 : 0xFF404040);
        }
        super.extractContents(graphics, mouseX, mouseY, partialTick);
    }

    /** Builds the mod's button in place of the game's. */
    public static class Builder extends net.minecraft.client.gui.components.Button.Builder {
        public Builder(Component message, OnPress onPress) {
            super(message, onPress);
        }

        @Override
        public Builder width(int width) {
            // Overridden only to narrow the return type, so chained calls keep this Builder.
            super.width(width);
            return this;
        }

        @Override
        public Button build() {
            // Builds the mod's Button from the builder's width, height, message and handler, then
            // applies the builder's position.
            Button button = new Button(width, height, message, onPress);
            button.setPosition(x, y);
            return button;
        }
    }
}
