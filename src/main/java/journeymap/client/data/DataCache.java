package journeymap.client.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The client's cache of chunk metadata for the current level, keyed by packed chunk position.
 */
public enum DataCache
   {
   INSTANCE;

   public enum ChunkQueryIntent
      {
      /** Only chunks still loaded in the level. */
      LIVE_ONLY,
      /** Also the kept metadata of chunks that have unloaded. */
      ALLOW_CACHED
      }

   private final Map<Long, ChunkMD> chunkMDs = new ConcurrentHashMap<>();

   /**
    * The chunk's metadata, made for a chunk the current level has loaded; null when there is none
    * for the intent.
    */
   @Nullable
   public ChunkMD getChunkMD(long chunkPos, ChunkQueryIntent intent)
      {
      ClientLevel level = Minecraft.getInstance().level;
      ChunkMD chunkMD = chunkMDs.get(chunkPos);
      // Metadata from another level, for example after a world change, is dropped and not
      // returned.
      if (chunkMD != null && chunkMD.getChunk().getLevel() != level)
         {
         chunkMD = null;
         }
      if (chunkMD == null && level != null)
         {
         // The packed position holds x in the low 32 bits and z in the high 32 bits.
         int x = (int) chunkPos, z = (int) (chunkPos >> 32);
         // New metadata is made only for a chunk the current level has loaded.
         if (level.hasChunk(x, z))
            {
            chunkMD = getChunkMD(level.getChunk(x, z));
            }
         }
      return chunkMD == null || intent == ChunkQueryIntent.LIVE_ONLY && !chunkMD.hasChunk() ? null : chunkMD;
      }

   /**
    * The metadata of a loaded chunk, made when new.
    */
   public ChunkMD getChunkMD(LevelChunk chunk)
      {
      ChunkMD chunkMD = chunkMDs.get(ChunkPos.pack(chunk.getPos().x(), chunk.getPos().z()));
      // When the chunk object differs, for example because the chunk was reloaded, the metadata is
      // replaced so that it never refers to an old chunk.
      if (chunkMD == null || chunkMD.getChunk() != chunk)
         {
         chunkMD = new ChunkMD(chunk);
         chunkMDs.put(ChunkPos.pack(chunk.getPos().x(), chunk.getPos().z()), chunkMD);
         }
      return chunkMD;
      }

   public void clear()
      {
      chunkMDs.clear();
      }
   }
