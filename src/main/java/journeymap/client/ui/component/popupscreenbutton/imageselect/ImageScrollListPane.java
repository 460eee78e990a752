/*
 * A scroll list pane for image rows, built on the client instance, that draws neither a pane
 * background nor a selection outline because both drawing hooks are left empty.
 */
package journeymap.client.ui.component.popupscreenbutton.imageselect;

import com.mojang.blaze3d.vertex.PoseStack;

import journeymap.client.ui.component.ScrollListLayoutPane;
import journeymap.client.ui.component.Slot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ImageScrollListPane<T extends ImageListSlot> extends ScrollListLayoutPane<ImageListSlot> {

    public ImageScrollListPane(int x, int y, int width, int height, int slotHeight) {
        super(Minecraft.getInstance(), x, y, width, height, slotHeight);
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {

    }

    /**
     * Selected rows get no outline.
     */
    @Override
    protected void extractSelection(GuiGraphicsExtractor graphics, Slot<ImageListSlot> entry, int outlineColor) {

    }
}
