package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's CustomPayloadEvent: a packet arrives; its Context says who sent it. */
public class CustomPayloadEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player that sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** The host runs everything on one thread, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }
    }
}
