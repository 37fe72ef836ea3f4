/*
 * Hands every mob that joins a server level to MobScalingManager.scaleMob. This includes mobs
 * loaded back from saved chunks, so the same mob can be passed in again each time it loads.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.logic.MobScalingManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class MobScalingEvents {

  @SubscribeEvent
  public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
    // The client-side test and the ServerLevel pattern both keep client levels out, and the
    // pattern also supplies the level to pass on.
    if (event.getLevel().isClientSide()) return;
    if (!(event.getLevel() instanceof ServerLevel level)) return;
    if (!(event.getEntity() instanceof Mob mob)) return;

    MobScalingManager.scaleMob(mob, level);
  }

}
