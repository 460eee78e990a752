// Stand-in for the game's item registry constants, which cannot be had here.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Items {
    public static final Item FILLED_MAP = new Item(Identifier.withDefaultNamespace("filled_map"));
}
