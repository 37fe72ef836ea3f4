/*
 * Equips LEGENDARY, MYTHIC and ANCIENT elite mobs with worn diamond or netherite armor and
 * supplies drop helpers for that armor. applyArmor reads world threat from WorldSettingsData once
 * and uses it both to roll how many pieces to give and to roll netherite versus diamond for each
 * piece. Each piece goes into a distinct random slot, is damaged down to 5–25% durability and gets
 * a vanilla drop chance of zero. getDropChance and copyDropWithLowDurability give a looting-scaled
 * chance and a single worn copy of a stack, apart from the vanilla drop that applyArmor turns off.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EliteArmorManager {
    /**
     * The order here matters because usedSlots in applyArmor is a parallel array, so index i
     * always refers to ARMOR_SLOTS[i].
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };

    private EliteArmorManager() {
    }

    public static void applyArmor(Mob mob, ServerLevel level, EliteMobRarity rarity) {
        // ELITE, RARE and null rarities return here without touching the mob's equipment.
        if (rarity == null || !canUseEliteArmor(rarity)) {
            return;
        }

        WorldSettingsData data = WorldSettingsData.get(level);
        RandomSource random = mob.getRandom();
        int threat = data.getWorldThreat();
        int pieceCount = rollPieceCount(rarity, threat, random);

        if (pieceCount <= 0) {
            return;
        }

        // Marks slots already filled so no slot gets two pieces; rollPieceCount never returns more
        // than four, which is the slot count.
        boolean[] usedSlots = new boolean[ARMOR_SLOTS.length];

        for (int i = 0; i < pieceCount; i++) {
            int slotIndex = nextUnusedSlot(usedSlots, random);

            // A negative index means all four slots are taken; since pieceCount is at most four,
            // each pass through the loop finds a free slot.
            if (slotIndex < 0) {
                return;
            }

            usedSlots[slotIndex] = true;

            EquipmentSlot slot = ARMOR_SLOTS[slotIndex];
            ItemStack piece = createArmorPiece(slot, rarity, threat, random);

            // An empty stack only comes from a slot other than HEAD, CHEST, LEGS or FEET; the slot
            // stays marked as used and the loop moves to the next piece.
            if (piece.isEmpty()) {
                continue;
            }

            // Damage is applied before equipping, so the mob wears the already worn item.
            damageToLowDurability(piece, random);
            mob.setItemSlot(slot, piece);

            // 原版死亡掉落率设为 0。
            mob.setDropChance(slot, 0.0F);
        }
    }

    public static boolean canDropEliteArmor(EliteMobRarity rarity) {
        return canUseEliteArmor(rarity);
    }

    /**
     * 精英装备的单件掉落率。
     * LEGENDARY：0.25% - 0.5%
     * MYTHIC：0.75% - 1.25%
     * ANCIENT：1.5% - 2.5%
     * 按抢夺等级 0~3 线性取值。
     */
    public static double getDropChance(EliteMobRarity rarity, int lootingLevel) {
        // Looting below 0 counts as 0 and above 3 counts as 3, so the result never leaves the
        // rarity's range.
        int clampedLooting = Mth.clamp(lootingLevel, 0, 3);

        double minChance;
        double maxChance;

        switch (rarity) {
            case LEGENDARY -> {
                minChance = 0.0025D;
                maxChance = 0.0050D;
            }
            case MYTHIC -> {
                minChance = 0.0075D;
                maxChance = 0.0125D;
            }
            case ANCIENT -> {
                minChance = 0.0150D;
                maxChance = 0.0250D;
            }
            default -> {
                return 0.0D;
            }
        }

        // Example: MYTHIC with looting 2 gives 0.0075 + 0.005 * 2 / 3 ≈ 0.01083, about 1.08%.
        return minChance + (maxChance - minChance) * clampedLooting / 3.0D;
    }

    public static ItemStack copyDropWithLowDurability(ItemStack source, RandomSource random) {
        if (source == null || source.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Works on a copy so the source stack keeps its damage; the count is forced to 1, so one
        // piece drops whatever the source count is.
        ItemStack drop = source.copy();
        drop.setCount(1);

        damageToLowDurability(drop, random);

        // 不移除诅咒附魔。
        return drop;
    }

    private static boolean canUseEliteArmor(EliteMobRarity rarity) {
        return rarity == EliteMobRarity.LEGENDARY
                || rarity == EliteMobRarity.MYTHIC
                || rarity == EliteMobRarity.ANCIENT;
    }

    /**
     * LEGENDARY and MYTHIC give one or two pieces. ANCIENT gives two to four, and below threat 75
     * it always gives exactly two.
     */
    private static int rollPieceCount(EliteMobRarity rarity, int threat, RandomSource random) {
        return switch (rarity) {
            case LEGENDARY -> {
                int count = 1;

                if (threat >= 95 && random.nextDouble() < 0.10D) {
                    count++;
                }

                yield count;
            }
            case MYTHIC -> {
                int count = 1;

                // Threat tiers for the second MYTHIC piece, e.g. threat 80 gives a 38% chance and
                // threat 50 gives 22%.
                double secondPiece = threat >= 90
                        ? 0.55D
                        : threat >= 70
                        ? 0.38D
                        : 0.22D;

                if (random.nextDouble() < secondPiece) {
                    count++;
                }

                yield count;
            }
            case ANCIENT -> {
                // Only at threat 95 or more is there a 6% shortcut to a full set. If it misses,
                // the normal path can still reach four through both increments below.
                if (threat >= 95 && random.nextDouble() < 0.06D) {
                    yield 4;
                }

                int count = 2;

                if (threat >= 75 && random.nextDouble() < 0.45D) {
                    count++;
                }

                if (threat >= 90 && random.nextDouble() < 0.18D) {
                    count++;
                }

                // Starting at 2 with at most two increments, the cap of 4 is never exceeded.
                yield Math.min(4, count);
            }
            default -> 0;
        };
    }

    /**
     * Tries up to eight random picks first, so the choice is random while free slots remain. Then
     * it scans in order, so a free slot is always found if one exists, and -1 means every slot is
     * used.
     */
    private static int nextUnusedSlot(boolean[] usedSlots, RandomSource random) {
        for (int i = 0; i < usedSlots.length * 2; i++) {
            int index = random.nextInt(usedSlots.length);

            if (!usedSlots[index]) {
                return index;
            }
        }

        for (int i = 0; i < usedSlots.length; i++) {
            if (!usedSlots[i]) {
                return i;
            }
        }

        return -1;
    }

    private static ItemStack createArmorPiece(
            EquipmentSlot slot,
            EliteMobRarity rarity,
            int threat,
            RandomSource random
    ) {
        // Rolled per piece, so one mob can wear a mix of netherite and diamond.
        boolean netherite = shouldUseNetherite(rarity, threat, random);
        Item item = getArmorItem(slot, netherite);

        if (item == null) {
            return ItemStack.EMPTY;
        }

        return new ItemStack(item);
    }

    private static boolean shouldUseNetherite(EliteMobRarity rarity, int threat, RandomSource random) {
        double chance = switch (rarity) {
            // LEGENDARY and ANCIENT step up at threat 80 and 95, while MYTHIC steps up at 75 and
            // 95.
            case LEGENDARY -> threat >= 95 ? 0.55D : threat >= 80 ? 0.28D : 0.08D;
            case MYTHIC -> threat >= 95 ? 0.70D : threat >= 75 ? 0.42D : 0.18D;
            case ANCIENT -> threat >= 95 ? 0.85D : threat >= 80 ? 0.65D : 0.40D;
            default -> 0.0D;
        };

        return random.nextDouble() < chance;
    }

    private static Item getArmorItem(EquipmentSlot slot, boolean netherite) {
        return switch (slot) {
            case HEAD -> netherite ? Items.NETHERITE_HELMET : Items.DIAMOND_HELMET;
            case CHEST -> netherite ? Items.NETHERITE_CHESTPLATE : Items.DIAMOND_CHESTPLATE;
            case LEGS -> netherite ? Items.NETHERITE_LEGGINGS : Items.DIAMOND_LEGGINGS;
            case FEET -> netherite ? Items.NETHERITE_BOOTS : Items.DIAMOND_BOOTS;
            default -> null;
        };
    }

    /**
     * Leaves the stack with 5–25% of its durability; empty or undamageable stacks are left
     * unchanged.
     */
    private static void damageToLowDurability(ItemStack stack, RandomSource random) {
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return;
        }

        int maxDamage = stack.getMaxDamage();

        // Returning here keeps the clamp below from getting an upper bound under zero.
        if (maxDamage <= 0) {
            return;
        }

        double durabilityPercent = 0.05D + random.nextDouble() * 0.20D;
        // Example: maxDamage 400 and a percent of 0.10 give targetDurability 40 and damage 360.
        // The max with 1 and the clamp to maxDamage - 1 keep at least one point of durability, so
        // the item is never broken.
        int targetDurability = Math.max(1, (int) Math.round(maxDamage * durabilityPercent));
        int damage = Mth.clamp(maxDamage - targetDurability, 0, maxDamage - 1);

        stack.setDamageValue(damage);
    }
}
