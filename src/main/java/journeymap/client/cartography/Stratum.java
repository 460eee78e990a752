/*
 * Holds what one map pixel shows: the block, its chunk and position, plus a light level and day
 * colour that stay mutable so a renderer can fill them in after construction. SurfaceRenderer
 * builds one per drawn column and writes the colour through setStratumColors.
 */
package journeymap.client.cartography;

import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;

/**
 * The block a map pixel shows, with the light on it and the colour worked out for it.
 */
public class Stratum
   {
   private final ChunkMD chunkMd;
   private final BlockMD blockMD;
   private final BlockPos blockPos;
   private int lightLevel;
   /**
    * Stays zero until setDayColor runs; SurfaceRenderer reads it only after setStratumColors has
    * set it.
    */
   private int dayColor;

   public Stratum(ChunkMD chunkMd, BlockMD blockMD, BlockPos blockPos, int lightLevel)
      {
      this.chunkMd = chunkMd;
      this.blockMD = blockMD;
      this.blockPos = blockPos;
      this.lightLevel = lightLevel;
      }

   public ChunkMD getChunkMd()
      {
      return chunkMd;
      }

   public BlockMD getBlockMD()
      {
      return blockMD;
      }

   public BlockPos getBlockPos()
      {
      return blockPos;
      }

   public int getLightLevel()
      {
      return lightLevel;
      }

   public void setLightLevel(int lightLevel)
      {
      this.lightLevel = lightLevel;
      }

   public int getDayColor()
      {
      return dayColor;
      }

   public void setDayColor(int dayColor)
      {
      this.dayColor = dayColor;
      }
   }
