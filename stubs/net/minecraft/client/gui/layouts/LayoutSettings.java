// Stand-in for the game's LayoutSettings (alignment of a cell in a layout), which cannot be had here.
package net.minecraft.client.gui.layouts;

/**
 * Unlike the game's LayoutSettings, this stub holds no padding, only alignment.
 */
public class LayoutSettings {
    float xAlignment;
    float yAlignment;

    public static LayoutSettings defaults() {
        return new LayoutSettings();
    }

    public LayoutSettings copy() {
        LayoutSettings s = new LayoutSettings();
        s.xAlignment = xAlignment;
        s.yAlignment = yAlignment;
        return s;
    }

    public LayoutSettings alignHorizontallyLeft() {
        xAlignment = 0f;
        return this;
    }

    public LayoutSettings alignHorizontallyCenter() {
        xAlignment = 0.5f;
        return this;
    }

    public LayoutSettings alignHorizontallyRight() {
        xAlignment = 1f;
        return this;
    }

    public LayoutSettings alignVerticallyMiddle() {
        yAlignment = 0.5f;
        return this;
    }

    /** Offset of a child of the given size within the given space along one axis. */
    static int align(float alignment, int space, int size) {
        return Math.round(alignment * (space - size));
    }
}
