// Stand-in for the game's LinearLayout (children in a row or a column), which cannot be had here.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LinearLayout extends AbstractLayout {
    public enum Orientation { HORIZONTAL, VERTICAL }

    private record Cell(LayoutElement element, LayoutSettings settings) {
    }

    private final Orientation orientation;
    private final int minWidth;
    private final int minHeight;
    private final List<Cell> cells = new ArrayList<>();
    private final LayoutSettings defaults = LayoutSettings.defaults();
    private int spacing;

    public LinearLayout(int width, int height, Orientation orientation) {
        super(0, 0, width, height);
        this.minWidth = width;
        this.minHeight = height;
        this.orientation = orientation;
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(0, 0, Orientation.HORIZONTAL);
    }

    public static LinearLayout vertical() {
        return new LinearLayout(0, 0, Orientation.VERTICAL);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public LayoutSettings defaultCellSetting() {
        return defaults;
    }

    public LayoutSettings newCellSettings() {
        return defaults.copy();
    }

    public <T extends LayoutElement> T addChild(T child) {
        return addChild(child, newCellSettings());
    }

    public <T extends LayoutElement> T addChild(T child, LayoutSettings settings) {
        cells.add(new Cell(child, settings));
        return child;
    }

    public <T extends LayoutElement> T addChild(T child, Consumer<LayoutSettings> settings) {
        LayoutSettings s = newCellSettings();
        settings.accept(s);
        return addChild(child, s);
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        cells.forEach(c -> visitor.accept(c.element()));
    }

    @Override
    public void arrangeElements() {
        super.arrangeElements();
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        int along = 0;
        int across = horizontal ? minHeight : minWidth;
        for (Cell c : cells) {
            across = Math.max(across, horizontal ? c.element().getHeight() : c.element().getWidth());
        }
        for (Cell c : cells) {
            LayoutElement e = c.element();
            if (horizontal) {
                e.setPosition(getX() + along, getY() + LayoutSettings.align(c.settings().yAlignment, across, e.getHeight()));
                along += e.getWidth() + spacing;
            } else {
                e.setPosition(getX() + LayoutSettings.align(c.settings().xAlignment, across, e.getWidth()), getY() + along);
                along += e.getHeight() + spacing;
            }
        }
        int length = cells.isEmpty() ? 0 : along - spacing;
        width = horizontal ? Math.max(minWidth, length) : across;
        height = horizontal ? across : Math.max(minHeight, length);
    }
}
