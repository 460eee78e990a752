// Stand-in for the game's LevelChunk (a loaded 16x16 column of blocks), which cannot be had here.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final BlockState[] states;
    private final byte[] blockLight;
    private final Holder<Biome> biome = Holder.direct(new Biome());

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.states = new BlockState[256 * (level.getMaxY() - level.getMinY() + 1)];
        this.blockLight = new byte[states.length];
    }

    private int index(BlockPos p) {
        return ((p.getY() - level.getMinY()) << 8) | ((p.getZ() & 15) << 4) | (p.getX() & 15);
    }

    private boolean outside(BlockPos p) {
        return p.getY() < level.getMinY() || p.getY() > level.getMaxY();
    }

    public BlockState getBlockState(BlockPos p) {
        BlockState state = outside(p) ? null : states[index(p)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /** Sets the state and returns the one it replaced. */
    public BlockState setBlockState(BlockPos p, BlockState state) {
        // The game returns null when the state is unchanged, but this always returns the old one.
        BlockState old = getBlockState(p);
        states[index(p)] = state;
        return old;
    }

    /** Block light as the server sent it with the chunk (0 to 15). */
    public int getBlockLight(BlockPos p) {
        return outside(p) ? 0 : blockLight[index(p)];
    }

    public void setBlockLight(BlockPos p, int light) {
        blockLight[index(p)] = (byte) light;
    }

    /** Y of the column's highest non-air block, or min Y - 1 when it has none. */
    public int getTopBlockY(int localX, int localZ) {
        int y = level.getMaxY();
        while (y >= level.getMinY() && getBlockState(new BlockPos(localX, y, localZ)).isAir()) y--;
        return y;
    }

    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        // There is one biome for the whole chunk, whatever the coordinates.
        return biome;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public Level getLevel() {
        return level;
    }

    public int getMinY() {
        return level.getMinY();
    }

    public int getMaxY() {
        return level.getMaxY();
    }
}
