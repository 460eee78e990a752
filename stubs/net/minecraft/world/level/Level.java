// Stand-in for the game's Level (a dimension's world), which cannot be had here.
package net.minecraft.world.level;

import net.minecraft.world.level.dimension.DimensionType;

public class Level implements LevelReader {
    private final int minY;
    private final int height;
    public int seaLevel = 63;

    public Level(int minY, int height) {
        this.minY = minY;
        this.height = height;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return minY + height - 1;
    }

    public DimensionType dimensionType() {
        return new DimensionType(minY, height, height);
    }

    public int getSeaLevel() {
        return seaLevel;
    }
}
