/*
 * Pairs a chunk position with its full-chunk status as input for LoadedChunksToPoints.
 */
package journeymap.common.util;

import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.world.level.ChunkPos;

public record ChunkStatusEntry(ChunkPos pos, FullChunkStatus status){}
