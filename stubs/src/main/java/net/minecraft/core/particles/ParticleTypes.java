package net.minecraft.core.particles;

/** Stand-in for the vanilla particle types that the mod sends. */
public final class ParticleTypes {
    public static final ParticleOptions PORTAL = new ParticleOptions("portal");

    private ParticleTypes() {
    }
}
