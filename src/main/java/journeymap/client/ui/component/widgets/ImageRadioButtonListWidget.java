/*
 * Specialises the radio list so that each choice is a texture identifier, shown as a radio button
 * beside its image. It overrides button creation and grid building so that each button and its
 * image widget share one grid cell. It also draws a tighter frame than the base class.
 */
package journeymap.client.ui.component.widgets;

import java.util.Collection;

import journeymap.client.cartography.color.RGB;
import journeymap.client.ui.component.buttons.RadioButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.resources.Identifier;

public class ImageRadioButtonListWidget<T extends Identifier> extends RadioButtonListWidget<T> {
    private final int textureHeight;
    private final int textureWidth;

    public ImageRadioButtonListWidget(String titleKey, Collection<T> values, T enabledValue, int textureWidth, int textureHeight, OnChange<T> onChange) {
        super(titleKey, values, enabledValue, onChange);
        this.textureHeight = textureHeight;
        this.textureWidth = textureWidth;
    }

    @Override
    protected RadioButton createRadioButton(T value) {
        // Compared by equality, so an equal identifier read back from a setting starts selected.
        return new RadioButton.ImageRadioButton(8, 8, textureWidth, textureHeight, value, value.equals(enabledValue), this::onPress);
    }

    @Override
    protected void buildButtonGrid() {
        buttonGrid.rowSpacing(1);
        // Negative column spacing packs the cells closer together than their bounds.
        buttonGrid.columnSpacing(-2);
        int row = 0;
        int column = 0;
        // Fills columns top to bottom: with six values, column 0 gets rows 0 to 3 and column 1
        // gets rows 0 and 1, leaving columnCt at 2.
        for (T value : values) {
            if (row >= MAX_ROWS) {
                column++;
                columnCt++;
                row = 0;
            }
            RadioButton rb = createRadioButton(value);
            buttonValueMap.put(rb, value);
            LinearLayout linearLayout = LinearLayout.horizontal();
            linearLayout.defaultCellSetting().alignVerticallyMiddle();
            // Spacing of -4 overlaps the button and its image by four pixels.
            linearLayout.spacing(-4);
            linearLayout.addChild(rb);
            // The cast holds because createRadioButton in this class always returns an
            // ImageRadioButton.
            linearLayout.addChild(((RadioButton.ImageRadioButton) rb).getImageWidget());
            buttonGrid.addChild(linearLayout, row++, column);
        }
        this.addChild(buttonGrid, ((LayoutSettings settings) -> {settings.alignHorizontallyCenter();}));
    }

    @Override
    protected void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The same frame as the base class, drawn one pixel further in on the left, five pixels
        // further in on the right and three pixels higher at the bottom.
        int startX = buttonGrid.getX() - HORIZONTAL_PADDING + 1;
        int startY = buttonGrid.getY() - VERTICAL_PADDING;
        int endX = startX + buttonGrid.getWidth() + HORIZONTAL_PADDING * 2 - 5;
        int endY = startY + buttonGrid.getHeight() + VERTICAL_PADDING * 2 - 3;
        int color = RGB.DARK_GRAY_RGBA;
        graphics.horizontalLine(startX, endX, startY, color);
        graphics.horizontalLine(startX, endX, endY, color);
        graphics.verticalLine(startX, startY, endY, color);
        graphics.verticalLine(endX, startY, endY, color);
    }
}
