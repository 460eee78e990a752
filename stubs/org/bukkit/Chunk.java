// Stand-in for Bukkit's Chunk (a loaded chunk and its load level), which cannot be had here.
package org.bukkit;

public interface Chunk {
    int getX();

    int getZ();

    LoadLevel getLoadLevel();

    enum LoadLevel {
        INACCESSIBLE,
        BORDER,
        TICKING,
        ENTITY_TICKING,
        UNLOADED
    }
}
