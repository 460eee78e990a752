// Stand-in for CraftBukkit's CraftWorld (a Bukkit world over a server level), which cannot be had here.
package org.bukkit.craftbukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.bukkit.Chunk;
import org.bukkit.World;

public class CraftWorld implements World {
    private record CraftChunk(int getX, int getZ, LoadLevel getLoadLevel) implements Chunk {
    }

    private final ServerLevel handle;
    private final Map<ChunkPos, Chunk> chunks = new ConcurrentHashMap<>();

    public CraftWorld(ServerLevel handle) {
        this.handle = handle;
    }

    public ServerLevel getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.dimension().location().getPath();
    }

    /** The chunk at x, z is loaded at that level (UNLOADED drops it). */
    public void setChunkLoadLevel(int x, int z, Chunk.LoadLevel level) {
        if (level == Chunk.LoadLevel.UNLOADED) chunks.remove(new ChunkPos(x, z));
        else chunks.put(new ChunkPos(x, z), new CraftChunk(x, z, level));
    }

    /**
     * Lists only chunks given by setChunkLoadLevel, not the level's own.
     */
    @Override
    public Chunk[] getLoadedChunks() {
        return chunks.values().toArray(new Chunk[0]);
    }
}
