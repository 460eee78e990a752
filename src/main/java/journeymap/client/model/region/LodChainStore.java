package journeymap.client.model.region;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

/**
 * The LOD tiles of one map type at one level: a tile at level n covers 2^n x 2^n regions. Tiles
 * are kept in memory and as PNG files under the chain directory.
 */
public class LodChainStore {
    private final File dir;
    private final int lodLevel;
    private final Map<String, BufferedImage> tiles = new ConcurrentHashMap<>();

    public LodChainStore(File chainDir, int lodLevel) {
        // Each LOD level has its own subdirectory, for example lod2.
        this.dir = new File(chainDir, "lod" + lodLevel);
        this.lodLevel = lodLevel;
    }

    public void open() {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new UncheckedIOException(new IOException("Cannot create " + dir));
        }
    }

    private File file(int tileX, int tileZ) {
        return new File(dir, tileX + "," + tileZ + ".png");
    }

    @Nullable
    public BufferedImage get(int tileX, int tileZ) {
        // A null result stores no mapping, so a missing tile is looked for on disk again on every
        // call. A read error is thrown and nothing is cached.
        return tiles.computeIfAbsent(tileX + "," + tileZ, k -> {
            try {
                File f = file(tileX, tileZ);
                return f.isFile() ? ImageIO.read(f) : null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void put(int tileX, int tileZ, BufferedImage tile) throws IOException {
        // The file is written first; if the write throws, the tile in memory stays as it was.
        ImageIO.write(tile, "png", file(tileX, tileZ));
        tiles.put(tileX + "," + tileZ, tile);
    }

    /**
     * Drops the tile that holds the region, in memory and on disk.
     */
    public void invalidate(int regionX, int regionZ) {
        // The arithmetic shift rounds down. At level 2, regions -8 to -5 all fall in tile -2 and
        // regions 0 to 3 in tile 0.
        int tileX = regionX >> lodLevel, tileZ = regionZ >> lodLevel;
        tiles.remove(tileX + "," + tileZ);
        file(tileX, tileZ).delete();
    }

    public void close() {
        // Only memory is cleared; the PNG files stay on disk.
        tiles.clear();
    }
}
