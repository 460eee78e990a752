package journeymap.client.model.chunk;

import javax.annotation.Nullable;

import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A chunk as the map sees it: the live chunk, and the snapshot taken of it for mapping.
 */
public class ChunkMD
   {
   private final LevelChunk chunk;
   private final ChunkPos pos;
   @Nullable
   private JMChunkSnapshot snapshot;

   public ChunkMD(LevelChunk chunk)
      {
      this.chunk = chunk;
      this.pos = chunk.getPos();
      }

   /**
    * Takes a new snapshot of the live chunk and keeps it in the chunk cache.
    */
   public JMChunkSnapshot takeSnapshot()
      {
      // Each call replaces the kept snapshot, so getSnapshot returns null until this has been
      // called once.
      return snapshot = JMChunkCache.INSTANCE.update(chunk);
      }

   @Nullable
   public JMChunkSnapshot getSnapshot()
      {
      return snapshot;
      }

   /**
    * Whether the chunk is still loaded in its level.
    */
   public boolean hasChunk()
      {
      // This asks the level by position, so it tells whether some chunk is loaded at this
      // position, not whether it is this object.
      return chunk.getLevel().hasChunk(pos.x(), pos.z());
      }

   public LevelChunk getChunk()
      {
      return chunk;
      }

   public int getMinY()
      {
      return chunk.getMinY();
      }

   /**
    * The live heightmap: one above the column's top block.
    */
   public int getHeight(BlockPos blockPos)
      {
      // The & 15 keeps the column inside the chunk. For example, world X -1 gives local 15 and X
      // 37 gives 5.
      return chunk.getTopBlockY(blockPos.getX() & 15, blockPos.getZ() & 15) + 1;
      }

   public BlockState getChunkBlockState(BlockPos blockPos)
      {
      return chunk.getBlockState(blockPos);
      }

   /**
    * The light the level gives at a position, 0 to 15.
    */
   public int getLightLevel(BlockPos blockPos)
      {
      return chunk.getLevel().getMaxLocalRawBrightness(blockPos);
      }

   public int toWorldX(int localX)
      {
      // For example, the chunk at chunk X 2 starts at block 32, so local 5 is world X 37.
      return pos.getMinBlockX() + localX;
      }

   public int toWorldZ(int localZ)
      {
      return pos.getMinBlockZ() + localZ;
      }
   }
