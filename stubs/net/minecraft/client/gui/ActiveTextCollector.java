// Stand-in for the game's ActiveTextCollector (receives lines of text to draw), which cannot be had here.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public interface ActiveTextCollector {
    void accept(int x, int y, FormattedCharSequence text);
}
