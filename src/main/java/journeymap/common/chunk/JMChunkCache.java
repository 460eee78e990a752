package journeymap.common.chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Chunk snapshots by dimension and position, kept after their chunks unload.
 */
public enum JMChunkCache
   {
   INSTANCE;

   /**
    * A dimension's map is created once, on first use, by computeIfAbsent.
    */
   private final Map<ResourceKey<Level>, Map<ChunkPos, JMChunkSnapshot>> snapshots = new ConcurrentHashMap<>();

   private Map<ChunkPos, JMChunkSnapshot> of(Level level)
      {
      return snapshots.computeIfAbsent(level.dimension(), k -> new ConcurrentHashMap<>());
      }

   /**
    * Takes a new snapshot of the chunk and keeps it.
    */
   public JMChunkSnapshot update(LevelChunk chunk)
      {
      JMChunkSnapshot snapshot = new JMChunkSnapshot(chunk);
      // Replaces any older snapshot of that chunk.
      of(chunk.getLevel()).put(chunk.getPos(), snapshot);
      return snapshot;
      }

   /**
    * The kept snapshot, else one taken from the level's loaded chunk, else null.
    */
   @Nullable
   public JMChunkSnapshot getOrLoad(ChunkPos pos, Level level)
      {
      JMChunkSnapshot snapshot = of(level).get(pos);
      // Only a chunk the level has loaded is snapshotted. A missing one that is not loaded gives
      // null.
      if (snapshot == null && level.hasChunk(pos.x(), pos.z()))
         {
         snapshot = update(level.getChunk(pos.x(), pos.z()));
         }
      return snapshot;
      }

   public void clear()
      {
      snapshots.clear();
      }
   }
