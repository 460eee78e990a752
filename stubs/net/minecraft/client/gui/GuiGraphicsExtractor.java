// Stand-in for the game's GuiGraphicsExtractor (GUI draw call collector), which cannot be had here.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
    public static class ScissorStack {
    }
}
