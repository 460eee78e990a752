// Stand-in for the game's FullChunkStatus (full chunk status), which cannot be had here.
package net.minecraft.server.level;

public enum FullChunkStatus {
    INACCESSIBLE,
    FULL,
    BLOCK_TICKING,
    ENTITY_TICKING
}
