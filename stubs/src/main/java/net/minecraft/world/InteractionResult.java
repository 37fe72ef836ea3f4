package net.minecraft.world;

/** Stand-in for Minecraft's InteractionResult. */
public enum InteractionResult {
    SUCCESS,
    PASS
}
