package com.fenreto.thekingskill.logic;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Scales a mob to the world's era, threat, difficulty and balance profile, then gives it its elite
 * roll. Each scale is a modifier with a fixed id, so a rescale replaces it instead of compounding.
 */
public final class MobScalingManager {
    /**
     * EraRefreshManager removes this flag before it rescales a mob.
     */
    public static final String SCALED_TAG = "thekingskill_scaled_mob";

    private static final ResourceLocation HEALTH_SCALE = ResourceLocation.fromNamespaceAndPath("thekingskill", "mob_health_scale");
    private static final ResourceLocation DAMAGE_SCALE = ResourceLocation.fromNamespaceAndPath("thekingskill", "mob_damage_scale");

    private MobScalingManager() {
    }

    public static void scaleMob(Mob mob, ServerLevel level) {
        if (mob.getPersistentData().getBoolean(SCALED_TAG)) return;

        if (isBoss(mob.getType())) {
            applyMultiplier(mob, Attributes.MAX_HEALTH, HEALTH_SCALE, WorldThreatManager.getBossHealthMultiplier(level));
        } else {
            applyMultiplier(mob, Attributes.MAX_HEALTH, HEALTH_SCALE, WorldThreatManager.getMobHealthMultiplier(level));
            applyMultiplier(mob, Attributes.ATTACK_DAMAGE, DAMAGE_SCALE, WorldThreatManager.getMobDamageMultiplier(level));
        }

        mob.setHealth(mob.getMaxHealth());
        mob.getPersistentData().putBoolean(SCALED_TAG, true);

        EliteMobManager.tryApplyElite(mob, level);
    }

    private static boolean isBoss(EntityType<?> type) {
        return type == EntityType.ENDER_DRAGON
                || type == EntityType.WITHER
                || type == EntityType.WARDEN;
    }

    /**
     * A multiplier of 1.5 becomes a +0.5 ADD_MULTIPLIED_TOTAL modifier.
     */
    private static void applyMultiplier(Mob mob, Holder<Attribute> attribute, ResourceLocation id, double multiplier) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance == null) return;
        if (instance.hasModifier(id)) instance.removeModifier(id);

        instance.addPermanentModifier(new AttributeModifier(id, multiplier - 1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }
}
