package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.item.ModItems;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Registered as a class on the game bus by TheKingSkill, so only static handlers run.
 */
public class MobDropEvents {

  private static final double PRIMORDIAL_FRAGMENT_CHANCE = 0.02D;

  @SubscribeEvent
  public static void onLivingDrops(LivingDropsEvent event) {
    // Only mobs killed by a real server player can drop a fragment.
    if (!(event.getEntity() instanceof Mob mob)) return;
    if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
    if (isFakePlayer(player)) return;

    if (mob.getRandom().nextDouble() >= PRIMORDIAL_FRAGMENT_CHANCE) return;

    ItemEntity itemEntity = new ItemEntity(
        mob.level(),
        mob.getX(),
        mob.getY() + 0.35,
        mob.getZ(),
        new ItemStack(ModItems.PRIMORDIAL_FRAGMENT.get())
    );

    itemEntity.setDefaultPickUpDelay();
    event.getDrops().add(itemEntity);
  }

  /**
   * The check uses only the class name, with the same rule as the elite drop handlers.
   */
  private static boolean isFakePlayer(ServerPlayer player) {
    return player.getClass().getName().toLowerCase(Locale.ROOT).contains("fakeplayer");
  }

}
