package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup; saved data receives a Provider that the mod never reads. */
public interface HolderLookup {
    interface Provider {
    }
}
