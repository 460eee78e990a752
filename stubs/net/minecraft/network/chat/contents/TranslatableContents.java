// Stand-in for the game's TranslatableContents (text looked up by key, with arguments), which cannot be had here.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class TranslatableContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /** The argument for the index-th placeholder; the game fails on an index past the arguments. */
    public FormattedText getArgument(int index) {
        if (index < 0 || index >= args.length) {
            throw new IllegalArgumentException("Error parsing: " + key + ": no argument " + index);
        }
        return args[index] instanceof Component c ? c : FormattedText.of(String.valueOf(args[index]));
    }
}
