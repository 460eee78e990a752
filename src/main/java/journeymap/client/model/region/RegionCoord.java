package journeymap.client.model.region;

/**
 * A region of 32x32 chunks, mapped as one 512x512 image.
 */
public class RegionCoord {
    public final int regionX;
    public final int regionZ;

    public RegionCoord(int regionX, int regionZ) {
        this.regionX = regionX;
        this.regionZ = regionZ;
    }

    public static RegionCoord fromChunkPos(int chunkX, int chunkZ) {
        // There are 32 chunks per region, and >> rounds down, so chunk -1 is in region -1 and
        // chunk 31 in region 0.
        return new RegionCoord(chunkX >> 5, chunkZ >> 5);
    }

    /**
     * The pixel offset of a chunk of this region within the region image.
     */
    public static int getOffset(int chunkXOrZ) {
        // For example, chunk 37 gives (37 & 31) = 5, times 16 = 80. Chunk -1 gives 31, times 16 =
        // 496.
        return (chunkXOrZ & 31) << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegionCoord rc && rc.regionX == regionX && rc.regionZ == regionZ;
    }

    @Override
    public int hashCode() {
        return 31 * regionX + regionZ;
    }

    @Override
    public String toString() {
        return "RegionCoord[" + regionX + "," + regionZ + "]";
    }
}
