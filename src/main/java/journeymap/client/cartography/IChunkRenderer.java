package journeymap.client.cartography;

import java.awt.image.BufferedImage;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;

/**
 * Draws a chunk of one map type into a region image.
 */
public interface IChunkRenderer
   {
   /**
    * Draws the chunk's 16x16 pixels at the offset; true when any pixel was drawn.
    */
   boolean render(BufferedImage regionImage, int offsetX, int offsetZ, ChunkMD chunkMd, MapType mapType);

   /**
    * The colour (red, green, blue as 0 to 1) that unlit blocks fade to.
    */
   float[] getAmbientColor();
   }
