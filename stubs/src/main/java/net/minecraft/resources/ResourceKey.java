package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: names a registry, or an entry (such as a level) inside one. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location);
    }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
