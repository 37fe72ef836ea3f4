/*
 * Element type is the first tag's; an empty list's is TAG_END.
 */
package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for Minecraft's ListTag: a list of tags of one type. */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return TAG_LIST; }

    public byte getElementType() { return isEmpty() ? TAG_END : get(0).getId(); }

    public CompoundTag getCompound(int index) {
        return index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public int getInt(int index) {
        return index < size() && get(index) instanceof Tag.Value value ? value.number().intValue() : 0;
    }
}
