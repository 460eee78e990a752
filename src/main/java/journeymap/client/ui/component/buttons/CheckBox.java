/*
 * A small toggle button. Its state flips before the handler runs, so the handler reads the new
 * value through getToggled. It draws two nested squares with the label to their right, and its
 * width comes from the label.
 */
package journeymap.client.ui.component.buttons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * A box with a label that toggles when pressed, then runs its handler.
 */
public class CheckBox extends Button {
    private static final int BOX = 10;
    private boolean toggled;

    public CheckBox(String label, boolean checked) {
        this(label, checked, b -> {
        });
    }

    public CheckBox(String label, boolean checked, OnPress onPress) {
        // A label 30 pixels wide gives 10 + 4 + 30 = 44; an empty label gives 10, just the box.
        // The height is fixed at 12.
        super(BOX + (label.isEmpty() ? 0 : 4 + Minecraft.getInstance().font.width(label)), 12, Component.literal(label), onPress);
        this.toggled = checked;
    }

    /** Without its label only the box is drawn. */
    public void setDrawText(boolean drawText) {
        if (!drawText) setMessage(Component.empty());
    }

    public Boolean getToggled() {
        return toggled;
    }

    public void setToggled(Boolean toggled) {
        this.toggled = toggled;
    }

    @Override
    public void onPress() {
        // The flip must come before super.onPress so handlers, such as the block flag boxes, see
        // the state after the click.
        toggled = !toggled;
        super.onPress();
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int top = getY() + (height - BOX) / 2;
        // The box is centred vertically: (12 - 10) / 2 puts it 1 pixel down. The outer square is
        // the border, white while hovered or focused. The inner square, inset by one pixel, is
        // green when ticked and black otherwise.
        graphics.fill(getX(), top, getX() + BOX, top + BOX, isHoveredOrFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX() + 1, top + 1, getX() + BOX - 1, top + BOX - 1, toggled ? 0xFF00A000 : 0xFF000000);
        graphics.textRenderer().accept(getX() + BOX + 4, getY() + (height - 8) / 2, getMessage().getVisualOrderText());
    }
}
