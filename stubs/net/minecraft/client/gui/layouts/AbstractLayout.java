// Stand-in for the game's AbstractLayout (position and size of a layout), which cannot be had here.
package net.minecraft.client.gui.layouts;

public abstract class AbstractLayout implements Layout {
    private int x;
    private int y;
    protected int width;
    protected int height;

    protected AbstractLayout(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Moving a layout moves its children with it. */
    @Override
    public void setX(int x) {
        int dx = x - this.x;
        visitChildren(c -> c.setX(c.getX() + dx));
        this.x = x;
    }

    @Override
    public void setY(int y) {
        int dy = y - this.y;
        visitChildren(c -> c.setY(c.getY() + dy));
        this.y = y;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
