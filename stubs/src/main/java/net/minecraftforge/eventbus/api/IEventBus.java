package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's event bus. */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; an object registers its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** True when a listener cancelled the event. */
    boolean post(Event event);
}
