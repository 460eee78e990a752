// Stand-in for the game's ScreenRectangle (a GUI rectangle), which cannot be had here.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {
    public static ScreenRectangle empty() {
        return new ScreenRectangle(0, 0, 0, 0);
    }

    public int right() {
        return left + width;
    }

    public int bottom() {
        return top + height;
    }

    public boolean containsPoint(double x, double y) {
        return x >= left && x < right() && y >= top && y < bottom();
    }
}
