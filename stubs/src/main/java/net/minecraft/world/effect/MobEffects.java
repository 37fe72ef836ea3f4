package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** Stand-in for the vanilla effects that the mod gives. */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = effect("speed");
    public static final Holder<MobEffect> DAMAGE_BOOST = effect("strength");
    public static final Holder<MobEffect> REGENERATION = effect("regeneration");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = effect("resistance");
    public static final Holder<MobEffect> FIRE_RESISTANCE = effect("fire_resistance");
    public static final Holder<MobEffect> ABSORPTION = effect("absorption");

    private MobEffects() {
    }

    private static Holder<MobEffect> effect(String name) {
        // Direct holders, not registered: these effects are in no registry.
        return Holder.direct(new MobEffect(name));
    }
}
