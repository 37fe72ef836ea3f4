package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's ServerStartingEvent, posted on the game bus when a server starts. */
public class ServerStartingEvent extends Event {
}
