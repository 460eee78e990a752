// Stand-in for the game's AbstractScrollArea (a widget whose content scrolls vertically), which cannot be had here.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractScrollArea extends AbstractWidget {
    private double scrollAmount;
    private boolean scrolling;

    public AbstractScrollArea(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    protected abstract int contentHeight();

    public int maxScrollAmount() {
        return Math.max(0, contentHeight() - height);
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, maxScrollAmount()));
    }

    /**
     * This is fixed at 10 per wheel notch here, whereas the game's selection list scrolls half a
     * row height per notch.
     */
    protected double scrollRate() {
        return 10;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!visible) return false;
        setScrollAmount(scrollAmount - scrollY * scrollRate());
        return true;
    }
}
