package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's mod loading context: hands the mod its own mod bus. */
public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public IEventBus getModEventBus() { return modEventBus; }
}
