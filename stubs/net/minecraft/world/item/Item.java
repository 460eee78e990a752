// Stand-in for the game's Item (an item type, by its id), which cannot be had here.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    public final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }
}
