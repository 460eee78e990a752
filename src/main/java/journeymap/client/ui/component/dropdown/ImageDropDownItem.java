/*
 * A drop-down item whose id is the image, so getId is cast back to an Identifier when drawing. The
 * label is empty, so the size comes from the image plus a 2-pixel margin on each side; a 16x16
 * image makes a 20x20 item.
 */
package journeymap.client.ui.component.dropdown;

import journeymap.client.render.draw.DrawUtil;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * Drop-down entry that shows a tinted image; its id is the image.
 */
public class ImageDropDownItem extends DropDownItem {
    private final int imageWidth;
    private final int imageHeight;
    private int color = -1;

    public ImageDropDownItem(SelectableParent parent, Identifier image, int imageWidth, int imageHeight, OnPress onPress, String tooltip) {
        super(parent, image, "", tooltip, onPress);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        setSize(imageWidth + 4, imageHeight + 4);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The button background is drawn first, then the image, inset by the margin, at full
        // opacity.
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        DrawUtil.drawTexture(graphics, (Identifier) getId(), color, 1f, getX() + 2, getY() + 2, imageWidth, imageHeight, 0, false, false);
    }
}
