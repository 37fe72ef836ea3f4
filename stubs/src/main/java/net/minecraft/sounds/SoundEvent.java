package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvent: a named sound. */
public record SoundEvent(String name) {
}
