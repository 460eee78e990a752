/*
 * Resolves, for a block column, the y of the block to map, and the block state and biome at that
 * y, using cached chunk metadata, chunk snapshots and live chunks. getTopY tries in order: the
 * metadata's snapshot, then the loaded chunk (scanning downward for underground slices), then a
 * snapshot from the chunk cache, then the slice top from the level bounds, and otherwise returns
 * NO_HEIGHT. Surface heights drop by one to the block below, floored at the minimum build height,
 * while underground heights pass through unchanged.
 */
package journeymap.client.data;

import javax.annotation.Nullable;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public enum SnapshotBlockDataAccessor
   {
   INSTANCE;

   /**
    * Sentinel returned by getTopY when no source gives a height.
    */
   public static final int NO_HEIGHT = Integer.MIN_VALUE;

   public int getTopY(BlockPos blockPos, MapType mapType)
      {
      // ALLOW_CACHED lets stored metadata be used here, unlike the live-only lookup in
      // getSnapshot.
      ChunkMD chunkMD = DataCache.INSTANCE.getChunkMD(ChunkPos.pack(blockPos), DataCache.ChunkQueryIntent.ALLOW_CACHED);
      if (chunkMD != null)
         {
         JMChunkSnapshot cs = chunkMD.getSnapshot();
         if (cs != null)
            {
            return resolveTopY(cs.getHeight(blockPos, mapType), cs.getMinBuildHeight(), mapType);
            }
         if (chunkMD.hasChunk())
            {
            // Underground slices are scanned block by block, since the chunk height alone does not
            // respect the slice.
            if (mapType != null && mapType.isUnderground() && mapType.vSlice != null)
               {
               return scanUndergroundTopY(chunkMD, blockPos, mapType);
               }
            return resolveTopY(chunkMD.getHeight(blockPos), chunkMD.getMinY(), mapType);
            }
         }

      JMChunkSnapshot snapshot = getCachedSnapshot(blockPos);
      if (snapshot != null)
         {
         return resolveTopY(snapshot.getHeight(blockPos, mapType), snapshot.getMinBuildHeight(), mapType);
         }

      if (mapType != null && mapType.isUnderground() && mapType.vSlice != null)
         {
         Minecraft mc = Minecraft.getInstance();
         if (mc != null && mc.level != null)
            {
            // With no chunk data at all, the slice top clamped to the level bounds is returned.
            return getSliceTopY(mapType, mc.level.getMinY(), mc.level.getMaxY());
            }
         }

      return NO_HEIGHT;
      }

   @Nullable
   public BlockState getBlockState(BlockPos blockPos, MapType mapType)
      {
      JMChunkSnapshot snapshot = getSnapshot(blockPos);
      if (snapshot != null)
         {
         int y = resolveTopY(snapshot.getHeight(blockPos, mapType), snapshot.getMinBuildHeight(), mapType);
         // Masking with 15 gives the column's local 0 to 15 coordinate, so x = -1 maps to 15.
         return snapshot.getBlockState(blockPos.getX() & 15, y, blockPos.getZ() & 15);
         }
      return null;
      }

   @Nullable
   public Biome getBiome(BlockPos blockPos, MapType mapType)
      {
      JMChunkSnapshot snapshot = getSnapshot(blockPos);
      if (snapshot != null)
         {
         int y = resolveTopY(snapshot.getHeight(blockPos, mapType), snapshot.getMinBuildHeight(), mapType);
         Holder<Biome> holder = snapshot.getBiomeHolder(blockPos.getX() & 15, y, blockPos.getZ() & 15);
         return holder != null ? holder.value() : null;
         }
      return null;
      }

   @Nullable
   private JMChunkSnapshot getSnapshot(BlockPos blockPos)
      {
      // Only live chunk metadata is consulted before falling back to the chunk cache.
      ChunkMD chunkMD = DataCache.INSTANCE.getChunkMD(ChunkPos.pack(blockPos), DataCache.ChunkQueryIntent.LIVE_ONLY);
      if (chunkMD != null)
         {
         JMChunkSnapshot fromChunkMd = chunkMD.getSnapshot();
         if (fromChunkMd != null)
            {
            return fromChunkMd;
            }
         }

      return getCachedSnapshot(blockPos);
      }

   @Nullable
   private JMChunkSnapshot getCachedSnapshot(BlockPos blockPos)
      {
      Minecraft mc = Minecraft.getInstance();
      if (mc != null && mc.level != null)
         {
         return JMChunkCache.INSTANCE.getOrLoad(ChunkPos.containing(blockPos), mc.level);
         }
      return null;
      }

   private static int getSliceTopY(MapType mapType, int minBuildHeight, int maxBuildHeight)
      {
      // A slice spans 16 blocks and its top is (vSlice + 1) * 16 - 1, because + binds before <<:
      // vSlice 3 gives 63, vSlice -4 gives -49, then clamped to the build range.
      return Mth.clamp((mapType.vSlice + 1 << 4) - 1, minBuildHeight, maxBuildHeight);
      }

   private static int resolveTopY(int y, int minBuildHeight, @Nullable MapType mapType)
      {
      if (mapType != null && mapType.isUnderground())
         {
         return y;
         }
      // The height is one above the top block, so 70 becomes 69; a height at the minimum stays at
      // the minimum.
      return Math.max(minBuildHeight, y - 1);
      }

   private static int scanUndergroundTopY(ChunkMD chunkMD, BlockPos blockPos, MapType mapType)
      {
      int minY = chunkMD.getMinY();
      // The level's max Y is the top block itself (inclusive).
      int maxY = chunkMD.getChunk().getMaxY();
      int sliceTopY = getSliceTopY(mapType, minY, maxY);
      int localX = blockPos.getX() & 15;
      int localZ = blockPos.getZ() & 15;
      int worldX = chunkMD.toWorldX(localX);
      int worldZ = chunkMD.toWorldZ(localZ);
      BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(worldX, sliceTopY, worldZ);

      // Walks down from the slice top to find the highest solid block that has air directly above
      // it.
      for (int y = sliceTopY; y >= minY; y--)
         {
         mutable.setY(y);
         BlockState state = chunkMD.getChunkBlockState(mutable);
         if (state.isAir() || state.is(Blocks.VOID_AIR))
            {
            continue;
            }
         // A block at the level's top has nothing above to test, so it counts as exposed.
         if (y >= maxY)
            {
            return y;
            }
         // Checks the block just above, then resets y so the loop continues from the right
         // position.
         mutable.setY(y + 1);
         boolean airAbove = chunkMD.getChunkBlockState(mutable).isAir();
         mutable.setY(y);
         if (airAbove)
            {
            return y;
            }
         }
      // If no exposed block exists in the column, the slice top is used.
      return sliceTopY;
      }
   }
