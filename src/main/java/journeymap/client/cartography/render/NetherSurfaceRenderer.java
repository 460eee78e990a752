/*
 * Sets the nether ambient color and, unless nether surface lighting is enabled, forces every
 * stratum to light level 15 before the parent renderer computes its colors.
 */
package journeymap.client.cartography.render;

import journeymap.client.cartography.IChunkRenderer;
import journeymap.client.cartography.Stratum;
import journeymap.client.cartography.color.RGB;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;

public class NetherSurfaceRenderer extends SurfaceRenderer implements IChunkRenderer
   {
   @Override
   protected boolean updateOptions(ChunkMD chunkMd, MapType mapType)
      {
      if (super.updateOptions(chunkMd, mapType))
         {
         // Only set when the parent's update returns true; otherwise ambientColor keeps its
         // previous value.
         ambientColor = RGB.floats(tweakNetherAmbientColor);
         return true;
         }
      return false;
      }

   @Override
   public float[] getAmbientColor()
      {
      return ambientColor;
      }

   @Override
   public void setStratumColors(Stratum stratum, int lightAttenuation, Integer waterColor, boolean waterAbove, boolean underground, boolean mapCaveLighting)
      {
      if (!coreProperties.netherSurfaceLighting.get())
         {
         stratum.setLightLevel(15);
         }
      super.setStratumColors(stratum, lightAttenuation, waterColor, waterAbove, underground, mapCaveLighting);
      }
   }
