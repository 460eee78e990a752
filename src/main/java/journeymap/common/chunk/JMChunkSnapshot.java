package journeymap.common.chunk;

import javax.annotation.Nullable;

import journeymap.client.model.map.MapType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A copy of a chunk's block states, biomes and surface heights, readable after the chunk is gone.
 */
public class JMChunkSnapshot
   {
   private final ChunkPos pos;
   private final int minY;
   private final int maxY;
   private final BlockState[] states;
   private final Holder<Biome>[] biomes;
   private final int[] heights = new int[256];

   @SuppressWarnings("unchecked")
   public JMChunkSnapshot(LevelChunk chunk)
      {
      this.pos = chunk.getPos();
      this.minY = chunk.getMinY();
      this.maxY = chunk.getMaxY();
      // 256 entries per Y level, one per column, from minY up to maxY with both ends included. For
      // example, minY -64 and maxY 319 give 384 levels and 98304 entries.
      this.states = new BlockState[256 * (maxY - minY + 1)];
      this.biomes = new Holder[states.length];
      for (int i = 0; i < states.length; i++)
         {
         // Decodes i the same way index() builds it: x is the low 4 bits, z the next 4, and the Y
         // offset from minY is i >> 8.
         BlockPos p = new BlockPos(pos.getMinBlockX() + (i & 15), minY + (i >> 8), pos.getMinBlockZ() + (i >> 4 & 15));
         states[i] = chunk.getBlockState(p);
         biomes[i] = chunk.getNoiseBiome(p.getX(), p.getY(), p.getZ());
         }
      // Heights are indexed z << 4 | x, the same order getHeight reads them back in.
      for (int i = 0; i < 256; i++)
         {
         // Heightmap: one above the top non-air block, min Y for an empty column.
         heights[i] = Math.max(minY, chunk.getTopBlockY(i & 15, i >> 4) + 1);
         }
      }

   public ChunkPos getPos()
      {
      return pos;
      }

   public int getMinBuildHeight()
      {
      return minY;
      }

   /**
    * Surface: one above the column's top block. Underground: the first solid block with air above,
    * scanning down from the top of the map type's slice.
    */
   public int getHeight(BlockPos blockPos, @Nullable MapType mapType)
      {
      int x = blockPos.getX() & 15, z = blockPos.getZ() & 15;
      if (mapType != null && mapType.isUnderground() && mapType.vSlice != null)
         {
         // Slice s covers Y 16s to 16s+15, so slice 3 starts the scan at 63. The top is capped at
         // maxY, since no level above it is stored.
         int top = Math.min((mapType.vSlice + 1 << 4) - 1, maxY);
         for (int y = top; y >= minY; y--)
            {
            // At maxY nothing is stored above, so a block there counts as having air above it.
            if (!getBlockState(x, y, z).isAir() && (y == maxY || getBlockState(x, y + 1, z).isAir()))
               {
               return y;
               }
            }
         // A column with no qualifying block reports the top of the slice.
         return top;
         }
      // x and z are masked to 0..15 above, so any world position maps to its column within this
      // chunk.
      return heights[z << 4 | x];
      }

   private int index(int x, int y, int z)
      {
      // x and z must be 0..15. They are not masked here, so a larger x would spill into the z
      // bits.
      return (y - minY) << 8 | z << 4 | x;
      }

   public BlockState getBlockState(int x, int y, int z)
      {
      // A Y outside the stored range is clamped to the nearest stored level rather than failing.
      return states[index(x, Math.max(minY, Math.min(maxY, y)), z)];
      }

   @Nullable
   public Holder<Biome> getBiomeHolder(int x, int y, int z)
      {
      // Clamped in the same way as getBlockState.
      return biomes[index(x, Math.max(minY, Math.min(maxY, y)), z)];
      }
   }
