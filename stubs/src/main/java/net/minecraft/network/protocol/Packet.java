package net.minecraft.network.protocol;

/** Stand-in for a vanilla network packet. */
public interface Packet {
}
