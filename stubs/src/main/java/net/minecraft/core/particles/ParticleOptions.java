package net.minecraft.core.particles;

/** Stand-in for Minecraft's particle options: a named particle type. */
public record ParticleOptions(String name) {
}
