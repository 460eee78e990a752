// Stand-in for the game's FrameLayout (centring helpers), which cannot be had here.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public class FrameLayout {
    public static void centerInRectangle(LayoutElement element, ScreenRectangle rect) {
        centerInRectangle(element, rect.left(), rect.top(), rect.width(), rect.height());
    }

    public static void centerInRectangle(LayoutElement element, int x, int y, int width, int height) {
        element.setPosition(x + (width - element.getWidth()) / 2, y + (height - element.getHeight()) / 2);
    }
}
