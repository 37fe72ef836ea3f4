package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT tag: a value with its binary type id. */
public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;

    byte getId();

    /** Any tag that is not a compound or a list: a number, a string or an array. */
    record Value(byte id, Object value) implements Tag {
        public byte getId() { return id; }
        public Number number() { return value instanceof Number n ? n : 0; }
    }
}
