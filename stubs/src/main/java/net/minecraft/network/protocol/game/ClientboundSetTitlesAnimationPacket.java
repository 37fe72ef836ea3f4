package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Stand-in for the vanilla packet that sets a title's fade-in, stay and fade-out ticks. */
public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet {
}
