// Stand-in for the game's numeric NBT tags, which cannot be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    public abstract Number box();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).box().equals(box());
    }

    @Override
    public int hashCode() {
        return box().hashCode();
    }

    /**
     * This prints the bare number, while the game's text form adds a type suffix such as b, L, f
     * or d.
     */
    @Override
    public String toString() {
        return box().toString();
    }

    static void writeNumber(DataOutput out, byte id, Number n) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(n.byteValue());
            case 3 -> out.writeInt(n.intValue());
            case 4 -> out.writeLong(n.longValue());
            case 5 -> out.writeFloat(n.floatValue());
            default -> out.writeDouble(n.doubleValue());
        }
    }

    @Override
    public void write(DataOutput out) throws IOException {
        writeNumber(out, getId(), box());
    }
}
