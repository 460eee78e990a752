/*
 * Paints one pixel per column of a 16x16 chunk into a region image. render refreshes the ambient
 * options, finds each column's top block, steps down past water and ignored blocks while counting
 * water depth, then builds a Stratum whose lit colour setStratumColors computes. The parsed
 * ambient colour lives in fields shared by render, setStratumColors and getAmbientColor, so
 * updateOptions must run before any colouring.
 */
package journeymap.client.cartography.render;

import java.awt.image.BufferedImage;

import journeymap.client.JourneymapClient;
import journeymap.client.cartography.IChunkRenderer;
import journeymap.client.cartography.Stratum;
import journeymap.client.cartography.color.RGB;
import journeymap.client.data.SnapshotBlockDataAccessor;
import journeymap.client.model.block.BlockFlag;
import journeymap.client.model.block.BlockMD;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.client.properties.CoreProperties;
import journeymap.client.properties.RenderingProperties;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the top block of each column, under any water, lit by the light above it.
 */
public class SurfaceRenderer implements IChunkRenderer
   {
   protected CoreProperties coreProperties;
   protected RenderingProperties renderingProperties;
   protected float[] ambientColor;
   protected int tweakNetherAmbientColor;
   /**
    * Null before the first call, so the first updateOptions always parses the colours.
    */
   private String lastOptions;

   /**
    * Reads the options from the client's properties; true when they changed since the last call.
    */
   protected boolean updateOptions(ChunkMD chunkMd, MapType mapType)
      {
      coreProperties = JourneymapClient.getInstance().getCoreProperties();
      renderingProperties = JourneymapClient.getInstance().getRenderingProperties();
      // Joining both strings lets one equals test catch a change in either option.
      String options = renderingProperties.tweakSurfaceAmbientColor.get() + renderingProperties.tweakNetherAmbientColor.get();
      if (options.equals(lastOptions))
         {
         return false;
         }
      lastOptions = options;
      ambientColor = RGB.floats(RGB.hexToInt(renderingProperties.tweakSurfaceAmbientColor.get()));
      tweakNetherAmbientColor = RGB.hexToInt(renderingProperties.tweakNetherAmbientColor.get());
      return true;
      }

   @Override
   public float[] getAmbientColor()
      {
      return ambientColor;
      }

   @Override
   public boolean render(BufferedImage regionImage, int offsetX, int offsetZ, ChunkMD chunkMd, MapType mapType)
      {
      // Must come first: setStratumColors reads renderingProperties and the ambient colour, which
      // stay null until updateOptions has run.
      updateOptions(chunkMd, mapType);
      JMChunkSnapshot snapshot = chunkMd.getSnapshot();
      boolean drawn = false;
      for (int x = 0; x < 16; x++)
         {
         for (int z = 0; z < 16; z++)
            {
            BlockPos pos = new BlockPos(chunkMd.toWorldX(x), 0, chunkMd.toWorldZ(z));
            int y = SnapshotBlockDataAccessor.INSTANCE.getTopY(pos, mapType);
            BlockState state = SnapshotBlockDataAccessor.INSTANCE.getBlockState(pos, mapType);
            // Such columns are skipped, so the image keeps whatever pixel was there before.
            if (y == SnapshotBlockDataAccessor.NO_HEIGHT || state == null)
               {
               continue;
               }
            // Walk down through water and ignored blocks to the block that is drawn.
            int lightLevel = chunkMd.getLightLevel(new BlockPos(pos.getX(), y + 1, pos.getZ()));
            // Only the topmost water block's colour is kept; deeper water blocks only add to
            // depth.
            Integer waterColor = null;
            // Becomes the light attenuation, so each water block passed dims the drawn block by
            // one light level.
            int depth = 0;
            BlockMD blockMD = BlockMD.get(state);
            // The walk stops at the chunk's minimum Y, so a water block at the floor is drawn as
            // the block itself, while an ignored one is skipped by the check below.
            while (y > chunkMd.getMinY() && (blockMD.hasFlag(BlockFlag.Ignore) || blockMD.hasFlag(BlockFlag.Water)))
               {
               if (blockMD.hasFlag(BlockFlag.Water))
                  {
                  if (waterColor == null)
                     {
                     waterColor = blockMD.getBlockColor(chunkMd, new BlockPos(pos.getX(), y, pos.getZ()));
                     }
                  depth++;
                  }
               // Pre-decrement moves y to the block below before reading it, keeping y paired with
               // blockMD for the Stratum position.
               blockMD = BlockMD.get(snapshot.getBlockState(x, --y, z));
               }
            if (blockMD.hasFlag(BlockFlag.Ignore))
               {
               continue;
               }
            // The light is the level sampled above the column's original top, so a block under
            // water gets surface light less the depth.
            Stratum stratum = new Stratum(chunkMd, blockMD, new BlockPos(pos.getX(), y, pos.getZ()), lightLevel);
            setStratumColors(stratum, depth, waterColor, waterColor != null, mapType.isUnderground(), false);
            regionImage.setRGB(offsetX + x, offsetZ + z, 0xFF000000 | stratum.getDayColor());
            drawn = true;
            }
         }
      return drawn;
      }

   /**
    * Colours the stratum: its block's colour, mixed with the water above it, lit by its light less
    * the attenuation (light 15 shows the colour itself, light 0 the ambient colour).
    */
   public void setStratumColors(Stratum stratum, int lightAttenuation, Integer waterColor, boolean waterAbove, boolean underground, boolean mapCaveLighting)
      {
      int color = stratum.getBlockMD().getBlockColor(stratum.getChunkMd(), stratum.getBlockPos());
      if (waterAbove && waterColor != null)
         {
         color = RGB.blendWith(color, waterColor, renderingProperties.tweakWaterColorBlend.get());
         }
      // Example: light 12 under 3 water blocks gives 9, so darkenAmbient gets 0.6; more
      // attenuation than light clamps to 0, the ambient colour alone.
      int light = Math.max(0, stratum.getLightLevel() - lightAttenuation);
      stratum.setDayColor(RGB.darkenAmbient(color, light / 15f, getAmbientColor()));
      }
   }
