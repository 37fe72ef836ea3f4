/*
 * Keeps keys in insertion order, unlike Minecraft's hash map, so NbtIo writes them in that order;
 * numeric getters convert any stored number, so an int 300 read by getByte gives 44.
 */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's CompoundTag: a map of named tags; a missing key reads as 0, "", false or an empty compound. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public void remove(String key) { tags.remove(key); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        if (type == 99) return tag instanceof Value value && value.value() instanceof Number;
        return tag.getId() == type;
    }

    public void putByte(String key, byte value) { tags.put(key, new Value(TAG_BYTE, value)); }
    public void putInt(String key, int value) { tags.put(key, new Value(TAG_INT, value)); }
    public void putLong(String key, long value) { tags.put(key, new Value(TAG_LONG, value)); }
    public void putDouble(String key, double value) { tags.put(key, new Value(TAG_DOUBLE, value)); }
    public void putString(String key, String value) { tags.put(key, new Value(TAG_STRING, value)); }
    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }

    private Number number(String key) {
        return tags.get(key) instanceof Value value ? value.number() : 0;
    }

    public byte getByte(String key) { return number(key).byteValue(); }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) {
        return tags.get(key) instanceof Value value && value.value() instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType) ? list : new ListTag();
    }

    @Override
    public String toString() { return tags.toString(); }
}
