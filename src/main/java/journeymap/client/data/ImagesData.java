/*
 * Collects the map regions whose images changed since a given time, as [regionX, regionZ] pairs,
 * and records when the query ran.
 */
package journeymap.client.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageCache;

public class ImagesData
   {
   public static final String PARAM_SINCE = "images.since";

   final long since;
   final List<Object[]> regions;
   final long queryTime;

   public ImagesData(Long since)
      {
      long now = new Date().getTime();
      this.queryTime = now;
      // A null since defaults to the query time, so only changes from this moment on are asked
      // for.
      this.since = since == null ? now : since;

      List<RegionCoord> dirtyRegions = RegionImageCache.INSTANCE.getChangedSince(null, this.since);
      if (dirtyRegions.isEmpty())
         {
         // Uses the shared immutable empty list, so nothing can be added to regions in that case.
         this.regions = Collections.EMPTY_LIST;
         }
      else
         {
         this.regions = new ArrayList<Object[]>(dirtyRegions.size());
         for (RegionCoord rc : dirtyRegions)
            {
            // Each entry is a two-element Integer array, x first and z second.
            this.regions.add(new Integer[]{rc.regionX, rc.regionZ});
            }
         }
      }
   }
