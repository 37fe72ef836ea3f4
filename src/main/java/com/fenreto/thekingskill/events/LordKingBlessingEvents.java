/*
 * Runs LordKingBlessingManager's blessing logic on the overworld once every 200 server ticks. It
 * also lets the same manager rewrite every experience gain of a server player.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.logic.LordKingBlessingManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class LordKingBlessingEvents {

  /**
   * Counts server ticks since the last run. The field is static and not saved, so the 200-tick
   * cycle restarts from zero whenever the class is loaded.
   */
  private static int tickCounter = 0;

  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    // Only the END phase counts, so each server tick adds exactly one; counting both phases would
    // halve the interval.
    if (event.phase != TickEvent.Phase.END) return;

    tickCounter++;

    // Ticks 1 to 199 return early, and the 200th resets the counter and runs, which is about every
    // 10 seconds at 20 ticks per second.
    if (tickCounter < 200) return;
    tickCounter = 0;

    ServerLevel overworld = event.getServer().overworld();

    if (overworld == null) return;

    LordKingBlessingManager.tick(overworld);
  }

  @SubscribeEvent
  public static void onXpGain(PlayerXpEvent.XpChange event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;

    // The returned value replaces the amount. Other XpChange handlers, such as the wisdom bonus,
    // see either the changed or the original amount depending on handler order.
    event.setAmount(LordKingBlessingManager.applyXpBonus(player, event.getAmount()));
  }

}
