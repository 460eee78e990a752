// Stand-in for the game's NarrationElementOutput (screen reader text sink), which cannot be had here.
package net.minecraft.client.gui.narration;

/**
 * Empty here; the game's interface has add and nest methods.
 */
public interface NarrationElementOutput {
}
