/*
 * Draws filled rectangles, textures and text labels through a GuiGraphicsExtractor. Double
 * coordinates and sizes are truncated to ints, and each colour is folded with its alpha into one
 * ARGB value by RGB.toArgb. The texture overloads all lead to the full drawTexture, and
 * drawCenteredLabel leads to drawLabel, where anchoring is worked out.
 */
package journeymap.client.render.draw;

import journeymap.client.cartography.color.RGB;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Drawing helpers for rectangles, textures and labels on the GUI.
 */
public class DrawUtil {
    /**
     * Tells which part of the label sits at x: its left edge, its centre or its right edge.
     */
    public enum HAlign { Left, Center, Right }

    /**
     * Above puts the label wholly above y, Middle centres it on y, and Below starts it at y.
     */
    public enum VAlign { Above, Middle, Below }

    public static void drawRectangle(GuiGraphicsExtractor graphics, double x, double y, double width, double height, int color, float alpha) {
        // The right and bottom edges are cast from x+width and y+height, so x=1.6 with width=2.6
        // fills from 1 to 4.
        graphics.fill((int) x, (int) y, (int) (x + width), (int) (y + height), RGB.toArgb(color, alpha));
    }

    public static void drawTexture(GuiGraphicsExtractor graphics, Identifier texture, double x, double y, double width, double height, boolean flip, double rotation) {
        drawTexture(graphics, texture, 0xFFFFFF, 1f, x, y, width, height, rotation, flip, false);
    }

    public static void drawTexture(GuiGraphicsExtractor graphics, Identifier texture, int color, float alpha, double x, double y, double width, double height, double rotation, boolean flip, boolean blur) {
        int w = (int) width, h = (int) height;
        // The full texture, starting at UV 0,0 with its size taken as w by h, is mapped onto the w
        // by h rectangle at the truncated x and y.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, (int) x, (int) y, 0f, 0f, w, h, w, h, RGB.toArgb(color, alpha));
    }

    /** Draws a texture scaled about x, y, tinted. */
    public static void drawColoredTexture(GuiGraphicsExtractor graphics, Identifier texture, int color, float alpha, double x, double y, int width, int height, double scale, double rotation) {
        drawTexture(graphics, texture, color, alpha, x, y, width * scale, height * scale, rotation, false, false);
    }

    /** Draws an image on the map or a list at the given size, tinted. */
    public static void drawOnMapImage(GuiGraphicsExtractor graphics, Identifier texture, int color, float alpha, double x, double y, double width, double height, double rotation, boolean blur) {
        drawTexture(graphics, texture, color, alpha, x, y, width, height, rotation, false, blur);
    }

    /** A label centred on x, y; no background when bgColor is null. */
    public static void drawCenteredLabel(GuiGraphicsExtractor graphics, Component text, double x, double y, Integer bgColor, float bgAlpha, int color, float alpha, double fontScale, boolean shadow) {
        // A null bgColor becomes colour 0 at alpha 0, which drawLabel's bgAlpha > 0 test turns
        // into no background.
        drawLabel(graphics, text, x, y, HAlign.Center, VAlign.Middle, bgColor == null ? 0 : bgColor, bgColor == null ? 0f : bgAlpha, color, alpha, fontScale, shadow);
    }

    /** Draws a label anchored at x, y by the alignments, on an optional background, scaled. */
    public static void drawLabel(GuiGraphicsExtractor graphics, Component text, double x, double y, HAlign hAlign, VAlign vAlign, int bgColor, float bgAlpha, int color, float alpha, double scale, boolean shadow) {
        // The size is truncated after scaling: a 50-pixel string at scale 1.5 gives 75, and a
        // 9-pixel line at 0.5 gives 4.
        int width = (int) (Minecraft.getInstance().font.width(text) * scale);
        int height = (int) (Minecraft.getInstance().font.lineHeight * scale);
        // For example, width 40 at x=100 gives left 80 for Center and 60 for Right.
        int left = (int) x - (hAlign == HAlign.Left ? 0 : hAlign == HAlign.Center ? width / 2 : width);
        int top = (int) y - (vAlign == VAlign.Below ? 0 : vAlign == VAlign.Middle ? height / 2 : height);
        // The background reaches 2 pixels past the text on every side.
        if (bgAlpha > 0) drawRectangle(graphics, left - 2, top - 2, width + 4, height + 4, bgColor, bgAlpha);
        graphics.textRenderer().accept(left, top, text.getVisualOrderText());
    }
}
