// Stand-in for the game's GuiRenderState (GUI render state), which cannot be had here.
package net.minecraft.client.renderer.state.gui;

public class GuiRenderState {
}
