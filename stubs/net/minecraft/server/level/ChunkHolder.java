// Stand-in for the game's ChunkHolder (chunk holder), which cannot be had here.
package net.minecraft.server.level;

public class ChunkHolder {
}
