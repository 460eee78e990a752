// Stand-in for the game's Biome (biome), which cannot be had here.
package net.minecraft.world.level.biome;

public class Biome {
    /** The grass tint the game reads off its grass colour map at this biome's climate (a temperate one here). */
    private final int grassColorFromTexture = 0xFF91BD59;

    private int getGrassColorFromTexture() {
        return grassColorFromTexture;
    }
}
