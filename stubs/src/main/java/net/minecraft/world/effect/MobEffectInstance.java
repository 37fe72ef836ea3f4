package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's MobEffectInstance: an effect that lasts a number of ticks. */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }
}
