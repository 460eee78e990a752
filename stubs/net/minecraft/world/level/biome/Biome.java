// Stand-in for the game's Biome (biome), which cannot be had here.
package net.minecraft.world.level.biome;

public class Biome {
}
