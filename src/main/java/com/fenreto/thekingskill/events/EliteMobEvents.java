/*
 * Every 40 ticks of an elite mob's life on the server, EliteMobManager refreshes its glow, so the
 * effect is kept up without work on every tick.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.logic.EliteMobManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class EliteMobEvents {

  @SubscribeEvent
  public static void onEntityTick(LivingEvent.LivingTickEvent event) {
    if (!(event.getEntity() instanceof Mob mob)) return;
    if (!(mob.level() instanceof ServerLevel level)) return;

    if (!EliteMobManager.isElite(mob)) return;

    // tickCount belongs to each mob, so different elites refresh on different server ticks.
    if ((mob.tickCount % 40) != 0) return;

    EliteMobManager.refreshGlow(mob, level);
  }

}
