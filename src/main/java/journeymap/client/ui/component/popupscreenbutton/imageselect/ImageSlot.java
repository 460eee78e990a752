/*
 * A coloured image widget that remembers which texture identifier it shows, displays that
 * identifier as its tooltip, and draws a two-rectangle frame as its outline. fileName gives the
 * last path segment, which the selection screen uses for searching and sorting.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import journeymap.client.render.draw.DrawUtil;
import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public class ImageSlot extends ColoredImageWidget.Image implements Comparable<ImageSlot> {
    private Identifier image;

    protected ImageSlot(Identifier image, int width, int height, int color) {
        // Position starts at 0,0; an enclosing layout places the widget later.
        super(0, 0, width, height, image, width, height, color, false);
        this.image = image;
        setTooltip(Tooltip.create(Component.literal(this.image.toString())));
    }

    public Identifier getImage() {
        return image;
    }

    public String fileName() {
        // A path such as "icons/flag/arrow.png" yields "arrow.png"; a path with no slash is
        // returned whole.
        String[] pathParts = image.getPath().split("/");
        return pathParts[pathParts.length - 1];
    }

    @Override
    public int compareTo(@NotNull ImageSlot o) {
        // Orders by the full identifier, namespace included.
        return this.image.compareTo(o.image);
    }

    @Override
    protected void drawOutline(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Two rectangles are drawn around the image: the first reaches 2 pixels out on each side
        // and the second, drawn after it, 1 pixel out.
        DrawUtil.drawRectangle(graphics, getX() - 2, getY() - 2, getWidth() + 4, getHeight() + 4, 0xC0C0C0, 0.7F);
        DrawUtil.drawRectangle(graphics, getX() - 1, getY() - 1, getWidth() + 2, getHeight() + 2, 0x404040, 0.9F);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * The field, the drawn texture and the tooltip are updated together so getImage matches what is
     * shown.
     */
    public void setImage(Identifier image) {
        this.image = image;
        super.setTexture(image);
        setTooltip(Tooltip.create(Component.literal(this.image.toString())));
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
