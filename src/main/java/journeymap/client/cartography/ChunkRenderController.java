package journeymap.client.cartography;

import java.awt.image.BufferedImage;

import journeymap.client.cartography.render.NetherSurfaceRenderer;
import journeymap.client.cartography.render.SurfaceRenderer;
import journeymap.client.data.DataCache;
import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageCache;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * The map pass: maps a loaded chunk of the client's level into its region image, with the Nether
 * renderer in the Nether and the surface renderer elsewhere.
 */
public class ChunkRenderController
   {
   /**
    * Both renderers are made once and reused for every chunk, so any state they keep carries over
    * between chunks.
    */
   private final IChunkRenderer surfaceRenderer = new SurfaceRenderer();
   private final IChunkRenderer netherRenderer = new NetherSurfaceRenderer();

   /**
    * Snapshots the chunk, draws its surface map and marks its region changed; false when nothing
    * was drawn (an empty chunk).
    */
   public boolean renderChunk(LevelChunk chunk)
      {
      ChunkMD chunkMd = DataCache.INSTANCE.getChunkMD(chunk);
      // The snapshot must be taken before rendering, because the renderer reads the blocks from
      // chunkMd's snapshot.
      chunkMd.takeSnapshot();
      MapType mapType = MapType.day(chunk.getLevel().dimension());
      // Only the Nether uses the Nether renderer; every other dimension, the End included, uses
      // the surface renderer.
      IChunkRenderer renderer = Level.NETHER.equals(mapType.dimension) ? netherRenderer : surfaceRenderer;
      ChunkPos pos = chunk.getPos();
      RegionCoord rc = RegionCoord.fromChunkPos(pos.x(), pos.z());
      BufferedImage image = RegionImageCache.INSTANCE.getRegionImage(rc, mapType);
      if (!renderer.render(image, RegionCoord.getOffset(pos.x()), RegionCoord.getOffset(pos.z()), chunkMd, mapType))
         {
         return false;
         }
      // Only a chunk that drew at least one pixel marks its region changed; an empty chunk leaves
      // the region untouched.
      RegionImageCache.INSTANCE.setChanged(rc, mapType);
      return true;
      }
   }
