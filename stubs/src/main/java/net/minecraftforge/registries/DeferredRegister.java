package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's DeferredRegister: entries made and registered when their registry fires. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new DeferredRegister<>(registryKey, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        // Here a repeated name adds a second entry, and a call after RegisterEvent is accepted but
        // its object stays empty; Forge throws for both.
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistry().key().equals(registryKey)) return;
        Registry<T> registry = (Registry<T>) event.getRegistry();
        entries.forEach((object, supplier) -> object.set(registry.register(object.getId(), supplier.get())));
    }
}
