/*
 * On each server-side login, the player gets one packet per skill type. Each packet carries the
 * level stored in the player's persistent data under the skill's enum name, and a skill never
 * stored is sent as level 0.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SyncDataPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class LoginHandler {

  @SubscribeEvent
  public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;

    // Packets are sent in the declaration order of the SkillType values.
    for (SkillType s : SkillType.values()) {
      int savedLvl = player.getPersistentData().getInt(s.name());
      ModNetwork.sendToPlayer(player, new SyncDataPacket(s.name(), savedLvl));
    }
  }

}
