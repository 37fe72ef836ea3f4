package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's game event bus. */
public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder();

    private MinecraftForge() {
    }
}
