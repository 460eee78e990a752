// Stand-in for the game's DimensionDataStorage (saved data files of a world), which cannot be had here.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Keeps one instance per SavedDataType, loaded from {@code <dir>/<namespace>/<path>.dat} on first
 * use, and writes the dirty ones back in {@link #saveAll()}.
 */
public class DimensionDataStorage {
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new ConcurrentHashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> load(type));
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        Path file = file(type);
        if (!Files.exists(file)) return type.constructor().get();
        try {
            CompoundTag root = NbtIo.readCompressed(file);
            // Parses the stored data as is, unlike the game, which first upgrades it with the
            // type's dataFixType.
            return type.codec().parse(NbtOps.INSTANCE, root.get("data")).getOrThrow();
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    public void saveAll() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) save(type, data);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void save(SavedDataType<T> type, SavedData data) {
        Path file = file(type);
        try {
            CompoundTag root = new CompoundTag();
            // Writes only the data; the game also stamps the root with the current data version.
            root.put("data", type.codec().encodeStart(NbtOps.INSTANCE, (T) data).getOrThrow());
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(root, file);
            data.setDirty(false);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }

    private Path file(SavedDataType<?> type) {
        return dir.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".dat");
    }
}
