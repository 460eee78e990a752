// Stand-in for Bukkit's World, which cannot be had here.
package org.bukkit;

public interface World {
    String getName();

    Chunk[] getLoadedChunks();
}
