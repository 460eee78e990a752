/*
 * Lays out a titled single-choice group: a vertical layout that holds a title and a grid of radio
 * buttons, one per value. The grid is built on the first visitWidgets call through the subclass's
 * createRadioButton, and each button is mapped to its value in insertion order. Pressing a button
 * clears every state, selects the pressed button and reports its value through OnChange. When the
 * title renders, it first has this layout draw a frame around the grid.
 */
package journeymap.client.ui.component.widgets;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import journeymap.client.cartography.color.RGB;
import journeymap.client.ui.component.buttons.RadioButton;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

public abstract class RadioButtonListWidget<T> extends LinearLayout {
    protected static final int VERTICAL_PADDING = 3;
    protected static final int HORIZONTAL_PADDING = 6;
    /**
     * Iterated in order to fill the grid, so its order decides where each button is placed.
     */
    protected final Collection<T> values;
    protected final int MAX_ROWS = 4;
    /**
     * The number of columns in use; it starts at 1 and grows by one each time a column fills after
     * MAX_ROWS buttons.
     */
    protected int columnCt = 1;
    protected T enabledValue;
    /**
     * LinkedHashMap keeps the buttons in grid order, and lookups go from the pressed button back
     * to its value.
     */
    protected final Map<RadioButton, T> buttonValueMap;
    protected final GridLayout buttonGrid;
    protected final OnChange<T> onChange;

    public RadioButtonListWidget(String titleKey, Collection<T> values, T enabledValue, OnChange<T> onChange) {
        super(0, 0, Orientation.VERTICAL);
        this.onChange = onChange;
        // The title is the first child, so it sits above the grid, which is added when the grid is
        // built.
        addChild(new Title(titleKey, Minecraft.getInstance().font, this), (LayoutSettings settings) -> {settings.alignHorizontallyCenter();});
        spacing(HORIZONTAL_PADDING);
        this.values = values;
        this.enabledValue = enabledValue;
        this.buttonValueMap = new LinkedHashMap<>();
        this.buttonGrid = new GridLayout();
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> consumer) {
        // The grid is built on the first visit only, once subclass fields are set.
        if (buttonValueMap.isEmpty()) buildButtonGrid();
        super.visitWidgets(consumer);
    }

    protected void buildButtonGrid() {
        buttonGrid.rowSpacing(VERTICAL_PADDING + 1);
        buttonGrid.columnSpacing(VERTICAL_PADDING);
        int row = 0;
        int column = 0;
        for (T value : values) {
            // Column-major fill: after four rows a new column starts, so nine values give columns
            // of 4, 4 and 1 and leave columnCt at 3.
            if (row >= MAX_ROWS) {
                column++;
                columnCt++;
                row = 0;
            }
            RadioButton rb = createRadioButton(value);
            buttonValueMap.put(rb, value);
            buttonGrid.addChild(rb, row++, column);
        }
        this.addChild(buttonGrid, ((LayoutSettings settings) -> {settings.alignHorizontallyCenter();}));
    }

    abstract RadioButton createRadioButton(T value);

    protected void onPress(Button button) {
        // Assumes the press came from one of this widget's RadioButtons.
        RadioButton radio = (RadioButton) button;
        // Clearing every button first leaves exactly one button selected afterwards.
        buttonValueMap.forEach((b,t) -> {b.setState(false);});
        radio.setState(true);
        onChange.onChange(buttonValueMap.get(radio));
    }

    /**
     * Draws a dark-gray frame around the grid with padding; endX and endY are its right and bottom
     * edges.
     */
    protected void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int startX = buttonGrid.getX() - HORIZONTAL_PADDING;
        int startY = buttonGrid.getY() - VERTICAL_PADDING;
        // For a grid at x 50 with width 40, the frame runs from x 44 to x 96.
        int endX = startX + buttonGrid.getWidth() + HORIZONTAL_PADDING * 2;
        int endY = startY + buttonGrid.getHeight() + VERTICAL_PADDING * 2;
        int color = RGB.DARK_GRAY_RGBA;
        graphics.horizontalLine(startX, endX, startY, color);
        graphics.horizontalLine(startX, endX, endY, color);
        graphics.verticalLine(startX, startY, endY, color);
        graphics.verticalLine(endX, startY, endY, color);
    }

    public interface OnChange<T> {
        void onChange(T value);
    }

    private static class Title extends ColoredStringWidget {
        /**
         * Kept so that rendering the title can draw the parent's frame.
         */
        private final RadioButtonListWidget parent;
        public Title(String key, Font font, RadioButtonListWidget parent) {
            super(Component.translatable(key).withStyle(ChatFormatting.AQUA).withStyle(ChatFormatting.UNDERLINE), font);
            // The tooltip text comes from the title key with .tooltip appended.
            setTooltip(Tooltip.create(Component.translatable(key + ".tooltip")));
            this.parent = parent;
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The frame is drawn before the title text, each time the title renders.
            parent.extractRenderState(guiGraphics, mouseX, mouseY);
            super.extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }


    }
}
