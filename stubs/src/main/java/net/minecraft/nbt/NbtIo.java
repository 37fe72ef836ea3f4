/*
 * Writes a root type byte, an empty name and the payload, all gzip-compressed; a compound is each
 * child's type, name and payload followed by TAG_END, a list is its element type, an int count and
 * the payloads, and readPayload mirrors writePayload field by field.
 */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Stand-in for Minecraft's NbtIo: gzip-compressed binary NBT with an unnamed root compound. */
public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file);
             DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            data.writeByte(Tag.TAG_COMPOUND);
            data.writeUTF("");
            writePayload(tag, data);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return readCompressed(in);
        }
    }

    public static CompoundTag readCompressed(InputStream in) throws IOException {
        // Reading has no size limit here, while Minecraft's reader takes an NbtAccounter that caps
        // it.
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound");
        data.readUTF();
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, data);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.getAllKeys()) {
                Tag child = compound.get(key);
                out.writeByte(child.getId());
                out.writeUTF(key);
                writePayload(child, out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag child : list) writePayload(child, out);
        } else {
            Object value = ((Tag.Value) tag).value();
            switch (tag.getId()) {
                case Tag.TAG_BYTE -> out.writeByte((Byte) value);
                case Tag.TAG_SHORT -> out.writeShort((Short) value);
                case Tag.TAG_INT -> out.writeInt((Integer) value);
                case Tag.TAG_LONG -> out.writeLong((Long) value);
                case Tag.TAG_FLOAT -> out.writeFloat((Float) value);
                case Tag.TAG_DOUBLE -> out.writeDouble((Double) value);
                case Tag.TAG_STRING -> out.writeUTF((String) value);
                case Tag.TAG_BYTE_ARRAY -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
                case Tag.TAG_INT_ARRAY -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
                case Tag.TAG_LONG_ARRAY -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
                default -> throw new IOException("Unknown tag type " + tag.getId());
            }
        }
    }

    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (byte child = in.readByte(); child != Tag.TAG_END; child = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, readPayload(child, in));
                }
                return compound;
            }
            case Tag.TAG_LIST -> {
                ListTag list = new ListTag();
                byte elementType = in.readByte();
                int size = in.readInt();
                for (int i = 0; i < size; i++) list.add(readPayload(elementType, in));
                return list;
            }
            case Tag.TAG_BYTE -> { return new Tag.Value(type, in.readByte()); }
            case Tag.TAG_SHORT -> { return new Tag.Value(type, in.readShort()); }
            case Tag.TAG_INT -> { return new Tag.Value(type, in.readInt()); }
            case Tag.TAG_LONG -> { return new Tag.Value(type, in.readLong()); }
            case Tag.TAG_FLOAT -> { return new Tag.Value(type, in.readFloat()); }
            case Tag.TAG_DOUBLE -> { return new Tag.Value(type, in.readDouble()); }
            case Tag.TAG_STRING -> { return new Tag.Value(type, in.readUTF()); }
            case Tag.TAG_BYTE_ARRAY -> { byte[] a = new byte[in.readInt()]; in.readFully(a); return new Tag.Value(type, a); }
            case Tag.TAG_INT_ARRAY -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new Tag.Value(type, a); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new Tag.Value(type, a); }
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
