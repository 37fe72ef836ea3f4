/*
 * Gives elite mobs a one-time escape from death and a chance to drop a Totem of Undying. When an
 * elite with an unused totem dies, the death is canceled and EliteTotemManager activates the
 * totem. When a real player kills an elite that was given a totem, a rarity-based roll may add a
 * totem item to the drops.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.logic.EliteMobManager;
import com.fenreto.thekingskill.logic.EliteTotemManager;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class EliteTotemEvents {

  @SubscribeEvent
  public static void onLivingDeath(LivingDeathEvent event) {
    // Unlike the drop handler below, this runs whatever the killer is.
    if (!(event.getEntity() instanceof Mob mob)) return;
    if (!EliteMobManager.isElite(mob)) return;

    EliteMobRarity rarity = EliteMobManager.getRarity(mob);

    if (!EliteTotemManager.hasUnusedTotem(mob)) return;

    // Canceling the death keeps the mob alive. Whether a later lethal hit is also survived depends
    // on hasUnusedTotem reporting false after activateTotem.
    event.setCanceled(true);
    EliteTotemManager.activateTotem(mob, rarity);
  }

  @SubscribeEvent
  public static void onLivingDrops(LivingDropsEvent event) {
    if (!(event.getEntity() instanceof Mob mob)) return;
    if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
    if (isFakePlayer(player)) return;
    if (!EliteMobManager.isElite(mob)) return;
    // The totem drop is rolled for an elite that was given a totem; drops come only after a death
    // that went through, so its totem is used or lost by now.
    if (!mob.getPersistentData().getBoolean(EliteTotemManager.HAS_TOTEM_TAG)) return;

    EliteMobRarity rarity = EliteMobManager.getRarity(mob);
    double chance = EliteTotemManager.getTotemDropChance(rarity);

    if (chance <= 0.0) return;
    // Example: a chance of 0.1 drops a totem about 10% of the time, and a roll exactly equal to
    // the chance still drops.
    if (mob.getRandom().nextDouble() > chance) return;

    ItemEntity itemEntity = new ItemEntity(
        mob.level(),
        mob.getX(),
        mob.getY() + 0.35,
        mob.getZ(),
        new ItemStack(Items.TOTEM_OF_UNDYING)
    );

    itemEntity.setDefaultPickUpDelay();
    event.getDrops().add(itemEntity);
  }

  /**
   * This uses the same class-name test as the armor drops, so kills by such players never drop a
   * totem.
   */
  private static boolean isFakePlayer(ServerPlayer player) {
    return player.getClass().getName().toLowerCase(Locale.ROOT).contains("fakeplayer");
  }

}
