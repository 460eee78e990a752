// Stand-in for the game's ChunkMap (server chunk map), which cannot be had here.
package net.minecraft.server.level;

public class ChunkMap {
}
