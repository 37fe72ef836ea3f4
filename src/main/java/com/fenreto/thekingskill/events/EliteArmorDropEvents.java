/*
 * When a real player kills an elite mob, each armor piece the mob wears is rolled as a possible
 * extra drop. The mob's rarity decides whether armor can drop at all. Together with the killer's
 * looting level, it also sets the per-piece chance. Each piece that passes is copied with low
 * durability and added to the event's drop list just above the mob.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.logic.EliteArmorManager;
import com.fenreto.thekingskill.logic.EliteMobManager;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class EliteArmorDropEvents {

  /**
   * These slots are rolled in this order, one independent roll each; hand slots are not rolled.
   */
  private static final EquipmentSlot[] ARMOR_SLOTS = new EquipmentSlot[] {
      EquipmentSlot.HEAD,
      EquipmentSlot.CHEST,
      EquipmentSlot.LEGS,
      EquipmentSlot.FEET
  };

  @SubscribeEvent
  public static void onLivingDrops(LivingDropsEvent event) {
    if (!(event.getEntity() instanceof Mob mob)) return;
    // Only kills credited to a player count, so environmental deaths and kills by other mobs drop
    // no armor.
    if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
    if (isFakePlayer(player)) return;
    if (!EliteMobManager.isElite(mob)) return;

    EliteMobRarity rarity = EliteMobManager.getRarity(mob);
    if (!EliteArmorManager.canDropEliteArmor(rarity)) return;

    double chance = EliteArmorManager.getDropChance(rarity, getLootingLevel(event));
    if (chance <= 0.0) return;

    for (EquipmentSlot slot : ARMOR_SLOTS) {
      ItemStack equipped = mob.getItemBySlot(slot);
      if (equipped.isEmpty()) continue;
      // A roll above chance skips the piece, so a chance of 0.25 gives each worn piece about a 25%
      // drop chance, independent of the other pieces.
      if (mob.getRandom().nextDouble() > chance) continue;

      ItemStack drop = EliteArmorManager.copyDropWithLowDurability(equipped, mob.getRandom());

      // An empty stack from the copy is skipped rather than spawned as an empty item entity.
      if (drop.isEmpty()) continue;

      ItemEntity itemEntity = new ItemEntity(
          mob.level(),
          mob.getX(),
          mob.getY() + 0.35,
          mob.getZ(),
          drop
      );

      itemEntity.setDefaultPickUpDelay();

      // The item goes into the event's drop list instead of being spawned directly, so later
      // handlers of this event can still see or change it.
      event.getDrops().add(itemEntity);
    }
  }

  // Reads the looting level reflectively, trying both accessor names; clamped to 0..3.
  private static int getLootingLevel(LivingDropsEvent event) {
    try {
      Object value = event.getClass().getMethod("getLootingLevel").invoke(event);
      if (value instanceof Number number) {
        // Example: a reported value of 5 becomes 3, and a negative value becomes 0.
        return Math.max(0, Math.min(3, number.intValue()));
      }
    } catch (Throwable ignored) {
    }

    try {
      Object value = event.getClass().getMethod("getLootingModifier").invoke(event);
      if (!(value instanceof Number number)) return 0;
      return Math.max(0, Math.min(3, number.intValue()));
    } catch (Throwable ignored) {
      // Any failure here, including the method not existing, yields looting 0.
      return 0;
    }
  }

  /**
   * Any player whose runtime class name contains "fakeplayer" in any letter case is treated as a
   * fake player, and such kills drop no armor.
   */
  private static boolean isFakePlayer(ServerPlayer player) {
    return player.getClass().getName().toLowerCase(Locale.ROOT).contains("fakeplayer");
  }

}
