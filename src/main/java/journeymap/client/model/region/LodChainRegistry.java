package journeymap.client.model.region;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.model.map.MapType;
import journeymap.common.Journeymap;

import org.apache.logging.log4j.Logger;

/**
 * Registry of open {@link LodChainStore} instances keyed by (mapType, lodLevel),
 * plus the known region filenames per map type.
 */
public enum LodChainRegistry {
    INSTANCE;

    private static final Logger logger = Journeymap.getLogger();
    private final ConcurrentHashMap<String, LodChainStore> stores = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Set<String>> knownFilenames = new ConcurrentHashMap<>();
    private final Set<String> diskListed = ConcurrentHashMap.newKeySet();

    // -- Store management --

    public LodChainStore getOrOpen(MapType mapType, int lodLevel, File chainDir) {
        // The key pairs the map type's cache key with the LOD level, so each level of a map type
        // gets its own store. computeIfAbsent runs the factory at most once per key, so concurrent
        // callers share one opened store. chainDir is only read when the store is first created.
        return stores.computeIfAbsent(storeKey(mapType, lodLevel), k -> {
            LodChainStore store = new LodChainStore(chainDir, lodLevel);
            // If open throws, computeIfAbsent records no mapping, so the next call tries again.
            store.open();
            return store;
        });
    }

    // -- Filename knowledge --

    /**
     * Bootstrap known filenames for a map type from a disk listing.
     *
     * @param filenames filenames found on disk; may be null.
     */
    public void bootstrap(MapType mapType, Set<String> filenames) {
        String key = mapType.toCacheKey();
        // The set may already hold names added by registerRegion before the listing, and addAll
        // merges into them rather than replacing them.
        Set<String> set = knownFilenames.computeIfAbsent(key,
                k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
        // A null listing still creates the set and marks the type as bootstrapped, so an empty
        // disk counts as listed.
        if (filenames != null) set.addAll(filenames);
        diskListed.add(key);
    }

    /** Returns an unmodifiable view of known filenames, or empty set. */
    public Set<String> getKnownFilenames(MapType mapType) {
        Set<String> set = knownFilenames.get(mapType.toCacheKey());
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }

    /** Whether the given map type has been bootstrapped from disk. */
    public boolean isBootstrapped(MapType mapType) {
        return diskListed.contains(mapType.toCacheKey());
    }

    // -- Write-time management --

    /** Register a region — updates known filenames. */
    public void registerRegion(MapType mapType, int regionX, int regionZ) {
        Set<String> set = knownFilenames.computeIfAbsent(mapType.toCacheKey(),
                k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
        // Names follow "x,z.png", for example region (-2, 5) gives "-2,5.png", and must match the
        // disk listing format.
        set.add(regionX + "," + regionZ + ".png");
    }

    /** Remove a region from known filenames. */
    public void removeRegion(MapType mapType, int regionX, int regionZ) {
        Set<String> set = knownFilenames.get(mapType.toCacheKey());
        if (set != null) set.remove(regionX + "," + regionZ + ".png");
    }

    /** Invalidate one region in every open LOD store (levels 1 to 7) of the map type. */
    public void invalidate(MapType mapType, int regionX, int regionZ) {
        // Only levels 1 to 7 are visited. A store opened at any other level is not invalidated
        // here.
        for (int lod = 1; lod <= 7; lod++) {
            LodChainStore store = stores.get(storeKey(mapType, lod));
            if (store != null) {
                store.invalidate(regionX, regionZ);
            }
        }
    }

    // -- Shutdown --

    /** Close all open store instances. */
    public void closeStores() {
        for (LodChainStore store : stores.values()) {
            try {
                store.close();
            } catch (Exception e) {
                logger.warn("LodChainRegistry: error closing store: {}", e.getMessage());
            }
        }
        // Clearing after the loop means a store whose close failed is still dropped, and the next
        // getOrOpen creates a new one.
        stores.clear();
    }

    /** Clear all state (stores, filenames, disk-list flags). */
    public void clear() {
        closeStores();
        knownFilenames.clear();
        diskListed.clear();
    }

    private static String storeKey(MapType mapType, int lodLevel) {
        return mapType.toCacheKey() + ":" + lodLevel;
    }
}
