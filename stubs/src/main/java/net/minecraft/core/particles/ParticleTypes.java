package net.minecraft.core.particles;

/** Stand-in for the vanilla particle types that the mod sends. */
public final class ParticleTypes {
    public static final ParticleOptions PORTAL = new ParticleOptions("portal");
    public static final ParticleOptions TOTEM_OF_UNDYING = new ParticleOptions("totem_of_undying");

    private ParticleTypes() {
    }
}
