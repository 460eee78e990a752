// Stand-in for the game's FlowerPotBlock (flower pot block), which cannot be had here.
package net.minecraft.world.level.block;

public class FlowerPotBlock {
}
