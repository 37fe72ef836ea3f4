package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffect: a named effect. */
public record MobEffect(String name) {
}
