/*
 * Gives some LEGENDARY, MYTHIC and ANCIENT elites a totem of undying in the off hand and performs
 * a custom revive with it. tryGiveTotem rolls a small, threat-scaled chance and records the grant
 * in persistent data with the used and second-phase flags cleared. hasUnusedTotem requires the
 * grant flag, no use flag and the totem still in the off hand. activateTotem consumes the totem,
 * sets both flags, restores health, replaces effects with rarity-scaled buffs and plays the totem
 * animation and sound.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EliteTotemManager {
    /**
     * Set once a totem is granted and never cleared here, so a mob can only receive one totem.
     */
    public static final String HAS_TOTEM_TAG = "thekingskill_elite_totem";
    /**
     * False at grant and set to true in activateTotem, together with SECOND_PHASE_TAG.
     */
    public static final String USED_TOTEM_TAG = "thekingskill_elite_totem_used";
    public static final String SECOND_PHASE_TAG = "thekingskill_elite_totem_second_phase";

    private EliteTotemManager() {
    }

    public static void tryGiveTotem(Mob mob, ServerLevel level, EliteMobRarity rarity) {
        if (mob == null || level == null || rarity == null) {
            return;
        }

        if (!canUseTotem(rarity)) {
            return;
        }

        if (mob.getPersistentData().getBoolean(HAS_TOTEM_TAG)) {
            return;
        }

        // An occupied off hand is never overwritten.
        if (!mob.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty()) {
            return;
        }

        WorldSettingsData settings = WorldSettingsData.get(level);
        int threat = settings.getWorldThreat();
        double chance = getSpawnChance(rarity, threat);

        // Example: ANCIENT at threat 60 gives a chance of 0.004, so the totem is granted when the
        // roll is below that.
        if (mob.getRandom().nextDouble() >= chance) {
            return;
        }

        mob.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));

        // 图腾不随原版死亡掉落。
        mob.setDropChance(EquipmentSlot.OFFHAND, 0.0F);

        // These flags are written only when the totem is actually given.
        mob.getPersistentData().putBoolean(HAS_TOTEM_TAG, true);
        mob.getPersistentData().putBoolean(USED_TOTEM_TAG, false);
        mob.getPersistentData().putBoolean(SECOND_PHASE_TAG, false);
    }

    public static boolean hasUnusedTotem(Mob mob) {
        if (mob == null) {
            return false;
        }

        if (!mob.getPersistentData().getBoolean(HAS_TOTEM_TAG)) {
            return false;
        }

        if (mob.getPersistentData().getBoolean(USED_TOTEM_TAG)) {
            return false;
        }

        // If the off-hand item was replaced or removed, this returns false even when the flags
        // still allow a revive.
        return mob.getItemBySlot(EquipmentSlot.OFFHAND).is(Items.TOTEM_OF_UNDYING);
    }

    /**
     * Does not check hasUnusedTotem itself; it runs the whole revive for any non-null mob and
     * rarity.
     */
    public static void activateTotem(Mob mob, EliteMobRarity rarity) {
        if (mob == null || rarity == null) {
            return;
        }

        mob.getPersistentData().putBoolean(USED_TOTEM_TAG, true);
        mob.getPersistentData().putBoolean(SECOND_PHASE_TAG, true);

        // 消耗掉死亡图腾，但不掉落。
        mob.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        // The off hand is now empty, and its drop chance is set to zero again.
        mob.setDropChance(EquipmentSlot.OFFHAND, 0.0F);

        float maxHealth = mob.getMaxHealth();
        // Example: max health 40 as MYTHIC gives 40 * 0.35 = 14. A max of 10 as LEGENDARY gives
        // 2.5, raised to the floor of 6. The min below then caps the result at max health for mobs
        // whose maximum is under 6.
        float targetHealth = Math.max(6.0F, maxHealth * getReviveHealthPercent(rarity));
        mob.setHealth(Math.min(maxHealth, targetHealth));

        // Clears debuffs and any earlier copies of these buffs, so the new durations and levels
        // apply in full.
        mob.removeAllEffects();

        // Durations are in ticks at 20 per second, so 20 * 45 is 45 seconds, and amplifier 1 means
        // level II.
        mob.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 45, 1, false, true, true));
        mob.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 25, getAbsorptionAmplifier(rarity), false, true, true));
        mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 20 * 40, 0, false, true, true));
        mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20 * 30, getSpeedAmplifier(rarity), false, true, true));

        if (rarity == EliteMobRarity.MYTHIC || rarity == EliteMobRarity.ANCIENT) {
            mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20 * 30, getStrengthAmplifier(rarity), false, true, true));
        }

        if (rarity == EliteMobRarity.ANCIENT) {
            applyAncientKnockbackResistance(mob);
        }

        // Only on the server side, this sends the entity event to clients and plays the totem
        // sound at the mob's position.
        if (!mob.level().isClientSide()) {
            mob.level().broadcastEntityEvent(mob, (byte) 35);
            mob.level().playSound(
                    null,
                    mob.getX(),
                    mob.getY(),
                    mob.getZ(),
                    SoundEvents.TOTEM_USE,
                    mob.getSoundSource(),
                    1.0F,
                    1.0F
            );
        }
    }

    /**
     * A separate totem drop chance, since the vanilla off-hand drop chance is zeroed; rarities
     * below LEGENDARY get 0.
     */
    public static double getTotemDropChance(EliteMobRarity rarity) {
        if (rarity == null) {
            return 0.0D;
        }

        return switch (rarity) {
            case LEGENDARY -> 0.005D;
            case MYTHIC -> 0.010D;
            case ANCIENT -> 0.020D;
            default -> 0.0D;
        };
    }

    private static boolean canUseTotem(EliteMobRarity rarity) {
        return rarity == EliteMobRarity.LEGENDARY
                || rarity == EliteMobRarity.MYTHIC
                || rarity == EliteMobRarity.ANCIENT;
    }

    /**
     * The scale runs from 0.5 at threat 0 to 1.0 at threat 100, so each rarity's value is the
     * chance at full threat.
     */
    private static double getSpawnChance(EliteMobRarity rarity, int threat) {
        double maxChance = switch (rarity) {
            case LEGENDARY -> 0.001D;
            case MYTHIC -> 0.003D;
            case ANCIENT -> 0.005D;
            default -> 0.0D;
        };

        if (maxChance <= 0.0D) {
            return 0.0D;
        }

        // Threat is clamped so the scale never drops below half or rises above the full chance.
        double scale = 0.50D + Mth.clamp(threat, 0, 100) / 200.0D;

        return maxChance * scale;
    }

    private static float getReviveHealthPercent(EliteMobRarity rarity) {
        return switch (rarity) {
            case LEGENDARY -> 0.25F;
            case MYTHIC -> 0.35F;
            case ANCIENT -> 0.45F;
            default -> 0.25F;
        };
    }

    private static int getAbsorptionAmplifier(EliteMobRarity rarity) {
        return switch (rarity) {
            case LEGENDARY -> 0;
            case MYTHIC -> 1;
            case ANCIENT -> 2;
            default -> 0;
        };
    }

    private static int getSpeedAmplifier(EliteMobRarity rarity) {
        return switch (rarity) {
            case LEGENDARY -> 0;
            case MYTHIC -> 0;
            case ANCIENT -> 1;
            default -> 0;
        };
    }

    private static int getStrengthAmplifier(EliteMobRarity rarity) {
        return rarity == EliteMobRarity.ANCIENT ? 1 : 0;
    }

    /**
     * Raises knockback resistance to at least 0.65 and never lowers a higher base; a mob without
     * the attribute is left unchanged.
     */
    private static void applyAncientKnockbackResistance(Mob mob) {
        AttributeInstance knockback = mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE);

        if (knockback == null) {
            return;
        }

        knockback.setBaseValue(Math.max(knockback.getBaseValue(), 0.65D));
    }
}
