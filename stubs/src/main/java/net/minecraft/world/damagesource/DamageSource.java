package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's DamageSource: the entity credited with the damage, or none. */
public record DamageSource(Entity causingEntity) {
    public Entity getEntity() { return causingEntity; }
}
