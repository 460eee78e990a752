// Stand-in for the game's ServerChunkCache (a server level's chunks), which cannot be had here.
package net.minecraft.server.level;

public class ServerChunkCache {
    private final ChunkMap chunkMap = new ChunkMap();
}
