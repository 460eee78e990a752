/*
 * The colour is kept in one int. Every change goes through setColor, which updates the preview
 * square and rewrites the hex box only when its text differs. This keeps typing and wheel clicks
 * in step, and the box's responder does not loop back forever. Without alpha, the top byte is
 * cleared in the constructor.
 */
package journeymap.client.ui.component.popupscreenbutton.colorpicker;

import java.awt.Color;

import journeymap.client.texture.TextureCache;
import journeymap.client.ui.component.TextBox;
import journeymap.client.ui.component.buttons.Button;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Popup for choosing a colour: a click on the wheel picks hue (angle) and saturation (distance
 * from the centre); the hex box shows and edits the colour (with alpha when asked for). Save
 * answers the colour, Cancel the starting colour marked as canceled.
 */
public class ColorPickerScreen extends PopupButtonScreen<ColorPickerScreen.ColorPickerResponse> {
    private static final int WHEEL_SIZE = 64;
    private final int initialColor;
    private final boolean withAlpha;
    private int color;
    private TextBox hexBox;
    private ColoredImageWidget preview;

    public ColorPickerScreen(Component title, int color, boolean withAlpha) {
        super(title);
        this.initialColor = color;
        this.withAlpha = withAlpha;
        // Clearing the top byte keeps hex() and the saved response to six digits: 0xFF336699
        // becomes 0x336699.
        this.color = withAlpha ? color : color & 0xFFFFFF;
    }

    @Override
    protected void init() {
        layout.spacing(8).defaultCellSetting().alignHorizontallyCenter();
        if (!title.getString().isEmpty()) layout.addChild(new StringWidget(title.copy().withStyle(ChatFormatting.AQUA), font));
        layout.addChild(new Wheel(TextureCache.ColorWheel));

        LinearLayout row = LinearLayout.horizontal().spacing(6);
        hexBox = row.addChild(new TextBox(hex(), font, withAlpha ? 60 : 48, 15), LayoutSettings::alignVerticallyMiddle);
        // The maximum length equals the digit count that onHexEdited accepts.
        hexBox.setMaxLength(withAlpha ? 8 : 6);
        hexBox.setResponder(this::onHexEdited);
        preview = row.addChild(ColoredImageWidget.texture(15, 15, TextureCache.Flag, 15, 15, color, false), LayoutSettings::alignVerticallyMiddle);
        preview.setOutline(true);
        layout.addChild(row);

        LinearLayout buttons = LinearLayout.horizontal().spacing(6);
        buttons.addChild(Button.builder(Component.translatable("jm.waypoint.save"), b -> setResponseAndClose(new ColorPickerResponse(color, false))).width(60).build());
        buttons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> setResponseAndClose(new ColorPickerResponse(initialColor, true))).width(60).build());
        layout.addChild(buttons);

        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    private String hex() {
        // The text is upper-case and zero-padded, so 0x0000FF reads "0000FF".
        return withAlpha ? String.format("%08X", color) : String.format("%06X", color & 0xFFFFFF);
    }

    private void onHexEdited(String text) {
        // Partial input is ignored until it has the full digit count.
        if (text.length() != (withAlpha ? 8 : 6)) return;
        try {
            // Parsing as a long lets eight digits above 7FFFFFFF, such as "FF336699", parse at
            // all. The cast keeps the low 32 bits, which gives a negative int.
            setColor((int) Long.parseLong(text, 16));
        } catch (NumberFormatException ignored) {
            // left as it was until the text is a colour
        }
    }

    private void setColor(int color) {
        this.color = color;
        // These checks cover calls made before init has created the widgets.
        if (preview != null) preview.setColor(color);
        // setValue fires the responder, which calls back into this method. Once the text matches,
        // that cycle stops, and a case-only difference such as "ff0000" keeps what the user typed.
        if (hexBox != null && !hexBox.getValue().equalsIgnoreCase(hex())) hexBox.setValue(hex());
    }

    /** The wheel; a click inside its circle sets the colour, keeping the alpha. */
    private class Wheel extends ColoredImageWidget.Image {
        Wheel(Identifier texture) {
            super(0, 0, WHEEL_SIZE, WHEEL_SIZE, texture, WHEEL_SIZE, WHEEL_SIZE, 0xFFFFFF, false);
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            double r = WHEEL_SIZE / 2.0;
            double dx = event.x() - getX() - r, dy = event.y() - getY() - r;
            // The distance is scaled so the circle's edge is 1; clicks in the square's corners,
            // outside the circle, are ignored.
            double distance = Math.sqrt(dx * dx + dy * dy) / r;
            if (distance > 1) return;
            // atan2 gives a value from -π to π. Dividing by 2π, adding 1 and taking the remainder
            // by 1 maps it to 0..1; straight up on screen gives -0.25 + 1 = 0.75.
            float hue = (float) ((Math.atan2(dy, dx) / (2 * Math.PI) + 1) % 1);
            // Brightness is always 1, so the wheel sets only hue and saturation. The top byte from
            // HSBtoRGB is dropped.
            int rgb = Color.HSBtoRGB(hue, (float) distance, 1f) & 0xFFFFFF;
            // With alpha, the current alpha is kept: 0x80000000 combined with a picked 0xFF0000
            // gives 0x80FF0000.
            ColorPickerScreen.this.setColor(withAlpha ? (color & 0xFF000000) | rgb : rgb);
        }
    }

    public record ColorPickerResponse(int color, boolean canceled) {
    }
}
