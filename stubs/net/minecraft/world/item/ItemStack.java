// Stand-in for the game's ItemStack (item stack), which cannot be had here.
package net.minecraft.world.item;

public class ItemStack {
}
