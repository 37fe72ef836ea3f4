package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft's SavedData: data that a level's storage writes when it is dirty. */
public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider provider);

    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }

    /** How to make new data, and how to load it from what save wrote. */
    public record Factory<T extends SavedData>(Supplier<T> constructor,
            BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, Object type) {
    }
}
