package net.minecraft.sounds;

/** Stand-in for the vanilla sounds that the mod plays. */
public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent TOTEM_USE = new SoundEvent("item.totem.use");

    private SoundEvents() {
    }
}
