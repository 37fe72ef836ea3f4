/*
 * Reading snapshots the written bytes once, so writes after the first read are never read, unlike
 * Minecraft's buffer.
 */
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Stand-in for Minecraft's FriendlyByteBuf: bytes written in order and read back in the same order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    private ByteBuffer reader() {
        if (in == null) in = ByteBuffer.wrap(out.toByteArray());
        return in;
    }

    public FriendlyByteBuf writeInt(int value) {
        out.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
        return this;
    }

    public int readInt() { return reader().getInt(); }

    public FriendlyByteBuf writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return reader().get() != 0; }

    /** A length, then the UTF-8 bytes. */
    public FriendlyByteBuf writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        byte[] bytes = new byte[readInt()];
        reader().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
