// Stand-in for the game's NBT Tag (a named-binary-tag value), which cannot be had here.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    /** Reads a tag body of the given type id (the inverse of write). */
    static Tag read(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        return switch (id) {
            case 1 -> ByteTag.valueOf(in.readByte());
            case 3 -> IntTag.valueOf(in.readInt());
            case 4 -> LongTag.valueOf(in.readLong());
            case 5 -> FloatTag.valueOf(in.readFloat());
            case 6 -> DoubleTag.valueOf(in.readDouble());
            case 8 -> StringTag.valueOf(in.readUTF());
            case 9 -> ListTag.read(in, depth);
            case 10 -> CompoundTag.read(in, depth);
            // Ids 2, 7, 11 and 12 throw here; the game reads them.
            default -> throw new IOException("Unknown NBT tag id " + id);
        };
    }
}
