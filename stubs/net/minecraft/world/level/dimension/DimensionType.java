// Stand-in for the game's DimensionType (a dimension's shape), which cannot be had here.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, int logicalHeight) {
}
