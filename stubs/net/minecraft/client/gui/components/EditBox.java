// Stand-in for the game's EditBox (text edit box), which cannot be had here.
package net.minecraft.client.gui.components;

public class EditBox {
}
