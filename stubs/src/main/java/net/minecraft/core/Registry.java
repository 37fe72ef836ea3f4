/*
 * Maps ids to entries and, by identity, entries back to ids.
 */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's registry: entries by id, ids by entry. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<T, Holder<T>> holders = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id replaces its entry here, while Minecraft's registries throw on a duplicate
        // key.
        T old = byId.put(id, value);
        if (old != null) byValue.remove(old);
        byValue.put(value, id);
        return value;
    }

    /** Null for an id that nothing registered. */
    public T get(ResourceLocation id) { return byId.get(id); }

    public ResourceLocation getKey(T value) { return byValue.get(value); }

    public Holder<T> wrapAsHolder(T value) {
        return holders.computeIfAbsent(value, Holder::direct);
    }

    public List<T> values() { return new ArrayList<>(byId.values()); }
}
