// Stand-in for the game's ListTag (NBT list), which cannot be had here.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Unlike the game, mixed element types pass unchecked.
        out.writeByte(isEmpty() ? 0 : get(0).getId());
        out.writeInt(size());
        for (Tag t : this) t.write(out);
    }

    static ListTag read(DataInput in, int depth) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative list size");
        ListTag list = new ListTag();
        for (int i = 0; i < n; i++) list.add(Tag.read(type, in, depth + 1));
        return list;
    }
}
