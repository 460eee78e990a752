// Stand-in for the game's Level (a dimension's world), which cannot be had here.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;

public class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private final boolean hasSkyLight;
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    public int seaLevel = 63;

    public Level(ResourceKey<Level> dimension, int minY, int height, boolean hasSkyLight) {
        this.dimension = dimension;
        this.minY = minY;
        this.height = height;
        this.hasSkyLight = hasSkyLight;
    }

    /** An overworld-like level. */
    public Level(int minY, int height) {
        this(OVERWORLD, minY, height, true);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public int getMinY() {
        return minY;
    }

    /** The highest Y that holds blocks (inclusive). */
    public int getMaxY() {
        return minY + height - 1;
    }

    public DimensionType dimensionType() {
        return new DimensionType(minY, height, height);
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    /** The loaded chunk at these chunk coordinates, loaded (empty) when it was not. */
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z), p -> new LevelChunk(this, p));
    }

    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(new ChunkPos(x, z));
    }

    /** The brighter of sky light (open sky above the column's top block) and block light. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        // This ignores time of day and light spreading, which the game's value reflects.
        int sky = hasSkyLight && pos.getY() > chunk.getTopBlockY(pos.getX() & 15, pos.getZ() & 15) ? 15 : 0;
        return Math.max(sky, chunk.getBlockLight(pos));
    }
}
