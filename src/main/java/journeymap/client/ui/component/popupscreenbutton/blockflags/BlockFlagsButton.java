/*
 * Draws a flag icon on a button that opens a block-flag selection screen through the popup-button
 * base class, which passes the screen's response to the given close callback.
 */
package journeymap.client.ui.component.popupscreenbutton.blockflags;

import java.util.EnumSet;
import java.util.function.Supplier;

import journeymap.client.Constants;
import journeymap.client.model.block.BlockFlag;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.popupscreenbutton.PopupButton;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class BlockFlagsButton extends PopupButton<BlockFlagsScreen.BlockFlagsResponse> {
    public BlockFlagsButton(int width, int height, Supplier<EnumSet<BlockFlag>> flags, PopupButtonScreen.OnClose<BlockFlagsScreen.BlockFlagsResponse> onClose) {
        // The flags supplier is read inside the screen factory, so each screen starts from the
        // flag set current when the factory runs, not the set at construction.
        super(width, height, Component.literal(""), () -> new BlockFlagsScreen(flags.get()), onClose);
        this.init();
    }

    void init() {
        this.setTooltip(Constants.getString("jm.common.button.flags.tooltip"));
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        super.extractContents(graphics, mouseX, mouseY, partialTicks);
        // Drawn after super so the icon sits over the button background, inset one pixel on each
        // side so that background shows as a border.
        DrawUtil.drawTexture(graphics, TextureCache.Flag, this.getX()+1, this.getY()+1, this.getWidth()-2, this.getHeight()-2, false, 0.0);
    }
}
