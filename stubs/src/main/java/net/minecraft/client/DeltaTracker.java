package net.minecraft.client;

/** Stand-in for Minecraft's DeltaTracker: how far into the next tick a frame is. */
public interface DeltaTracker {
    DeltaTracker ONE = partialTick -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
