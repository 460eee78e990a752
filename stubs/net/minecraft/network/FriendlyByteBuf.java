// Stand-in for the game's FriendlyByteBuf (packet byte buffer with the game's encodings), which cannot be had here.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    /** Largest NBT payload read from one buffer. */
    public static final int MAX_NBT_BYTES = 2 * 1024 * 1024;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() {
        return source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        source.writeBoolean(v);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeInt(int v) {
        source.writeInt(v);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String s) {
        if (s.length() > MAX_STRING_LENGTH) throw new IllegalArgumentException("String too big (" + s.length() + " > " + MAX_STRING_LENGTH + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /**
     * Unlike the game, this does not check the decoded text against the 32767-character limit;
     * only the byte length is bounded.
     */
    public String readUtf() {
        int len = readVarInt();
        if (len < 0 || len > MAX_STRING_LENGTH * 3 || len > source.readableBytes()) {
            throw new IllegalArgumentException("Bad string length " + len);
        }
        String s = source.toString(source.readerIndex(), len, StandardCharsets.UTF_8);
        source.skipBytes(len);
        return s;
    }

    /** A null tag is written as the end marker (type 0). */
    public FriendlyByteBuf writeNbt(Tag tag) {
        try (var out = new ByteBufOutputStream(source)) {
            if (tag == null) {
                out.writeByte(0);
            } else {
                out.writeByte(tag.getId());
                tag.write(out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * The size limit is checked only once the whole tag is read, while the game stops as soon as
     * the limit is passed; failures here are IllegalArgumentException, not the game's decoder
     * exception.
     */
    public CompoundTag readNbt() {
        int start = source.readerIndex();
        try (var in = new ByteBufInputStream(source)) {
            byte type = in.readByte();
            if (type == 0) return null;
            Tag tag = Tag.read(type, in, 0);
            if (source.readerIndex() - start > MAX_NBT_BYTES) throw new IllegalArgumentException("NBT too big");
            if (!(tag instanceof CompoundTag c)) throw new IllegalArgumentException("Not a compound tag: " + tag);
            return c;
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad NBT", e);
        }
    }
}
