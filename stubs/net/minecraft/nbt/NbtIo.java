// Stand-in for the game's NbtIo (compressed NBT files), which cannot be had here.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    /**
     * This writes only the compound body, while the game's files start with the root's type id and
     * an empty name, so the two file formats differ.
     */
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream os = Files.newOutputStream(file); DataOutputStream out = new DataOutputStream(new GZIPOutputStream(os))) {
            tag.write(out);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (InputStream is = Files.newInputStream(file); DataInputStream in = new DataInputStream(new GZIPInputStream(is))) {
            return CompoundTag.read(in, 0);
        }
    }
}
