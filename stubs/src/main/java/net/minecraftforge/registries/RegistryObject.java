package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's RegistryObject: the entry, once its registry has fired. */
public final class RegistryObject<T> implements Supplier<T> {
    /**
     * Equality here is identity, while Forge's RegistryObject compares ids.
     */
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    void set(T value) { this.value = value; }
}
