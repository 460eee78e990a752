// Stand-in for the game's ServerChunkCache (server chunk cache), which cannot be had here.
package net.minecraft.server.level;

public class ServerChunkCache {
}
