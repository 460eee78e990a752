package journeymap.client.model.region;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import journeymap.client.model.map.MapType;

/**
 * The region images of each map type, with the time each last changed.
 */
public enum RegionImageCache {
    INSTANCE;

    /**
     * The key includes the map type, so each type of a region has its own image.
     */
    private record Key(RegionCoord rc, MapType mapType) {
    }

    private static final class Entry {
        /**
         * The size is 32 chunks of 16 pixels on each side.
         */
        final BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
        /**
         * This stays 0 until setChanged and may be written from any thread.
         */
        volatile long changed;
    }

    private final Map<Key, Entry> entries = new ConcurrentHashMap<>();

    public BufferedImage getRegionImage(RegionCoord rc, MapType mapType) {
        // A missing entry gets a new blank image, which counts as unchanged until setChanged is
        // called.
        return entries.computeIfAbsent(new Key(rc, mapType), k -> new Entry()).image;
    }

    /**
     * Marks the region image changed now: the region becomes known to the LOD registry and its LOD
     * entries are invalidated.
     */
    public void setChanged(RegionCoord rc, MapType mapType) {
        entries.computeIfAbsent(new Key(rc, mapType), k -> new Entry()).changed = System.currentTimeMillis();
        LodChainRegistry.INSTANCE.registerRegion(mapType, rc.regionX, rc.regionZ);
        LodChainRegistry.INSTANCE.invalidate(mapType, rc.regionX, rc.regionZ);
    }

    /**
     * Regions of the map type (of any type when null) whose images changed at or after the time.
     */
    public List<RegionCoord> getChangedSince(@Nullable MapType mapType, long time) {
        List<RegionCoord> list = new ArrayList<>();
        entries.forEach((k, e) -> {
            // changed > 0 leaves out images never marked. The contains check adds a region once
            // when several map types match a null type.
            if (e.changed > 0 && e.changed >= time && (mapType == null || mapType.equals(k.mapType())) && !list.contains(k.rc())) {
                list.add(k.rc());
            }
        });
        return list;
    }

    public void clear() {
        entries.clear();
    }
}
