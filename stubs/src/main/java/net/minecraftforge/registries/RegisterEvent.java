package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's RegisterEvent: fired on the mod bus once for each registry. */
public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public Registry<?> getRegistry() { return registry; }
}
