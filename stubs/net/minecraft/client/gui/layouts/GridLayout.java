// Stand-in for the game's GridLayout (children in rows and columns), which cannot be had here.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GridLayout extends AbstractLayout {
    private record Cell(LayoutElement element, int row, int column, LayoutSettings settings) {
    }

    private final List<Cell> cells = new ArrayList<>();
    private final LayoutSettings defaults = LayoutSettings.defaults();
    private int rowSpacing;
    private int columnSpacing;

    public GridLayout() {
        super(0, 0, 0, 0);
    }

    public GridLayout rowSpacing(int spacing) {
        this.rowSpacing = spacing;
        return this;
    }

    public GridLayout columnSpacing(int spacing) {
        this.columnSpacing = spacing;
        return this;
    }

    public LayoutSettings defaultCellSetting() {
        return defaults;
    }

    /**
     * Each child takes exactly one cell in this stub, while the game's GridLayout also lets a
     * child span several rows or columns.
     */
    public <T extends LayoutElement> T addChild(T child, int row, int column) {
        cells.add(new Cell(child, row, column, defaults.copy()));
        return child;
    }

    @Override
    public void visitChildren(Consumer<LayoutElement> visitor) {
        cells.forEach(c -> visitor.accept(c.element()));
    }

    @Override
    public void arrangeElements() {
        super.arrangeElements();
        int rows = 0, columns = 0;
        for (Cell c : cells) {
            rows = Math.max(rows, c.row() + 1);
            columns = Math.max(columns, c.column() + 1);
        }
        int[] colWidth = new int[columns], rowHeight = new int[rows];
        for (Cell c : cells) {
            colWidth[c.column()] = Math.max(colWidth[c.column()], c.element().getWidth());
            rowHeight[c.row()] = Math.max(rowHeight[c.row()], c.element().getHeight());
        }
        int[] colX = new int[columns], rowY = new int[rows];
        for (int i = 1; i < columns; i++) colX[i] = colX[i - 1] + colWidth[i - 1] + columnSpacing;
        for (int i = 1; i < rows; i++) rowY[i] = rowY[i - 1] + rowHeight[i - 1] + rowSpacing;
        for (Cell c : cells) {
            LayoutElement e = c.element();
            e.setPosition(getX() + colX[c.column()] + LayoutSettings.align(c.settings().xAlignment, colWidth[c.column()], e.getWidth()),
                    getY() + rowY[c.row()] + LayoutSettings.align(c.settings().yAlignment, rowHeight[c.row()], e.getHeight()));
        }
        width = columns == 0 ? 0 : colX[columns - 1] + colWidth[columns - 1];
        height = rows == 0 ? 0 : rowY[rows - 1] + rowHeight[rows - 1];
    }
}
