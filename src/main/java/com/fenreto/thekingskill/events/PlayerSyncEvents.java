/*
 * Keeps each player's skill levels in step across the world-wide SkillTreeData, the player's
 * persistent data and the client. On login, dimension change and joining a server level,
 * syncAllSkills copies every skill level from the saved data into persistent data and sends it to
 * the client. It then lets TitleManager evaluate and sync titles.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.logic.TitleManager;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SyncDataPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * This class has no EventBusSubscriber annotation, so its handlers fire only if it is registered
 * on an event bus some other way.
 */
public class PlayerSyncEvents {

  @SubscribeEvent
  public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      syncAllSkills(player);
    }
  }

  @SubscribeEvent
  public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      syncAllSkills(player);
    }
  }

  @SubscribeEvent
  public static void onJoinLevel(EntityJoinLevelEvent event) {
    // A login can also raise a level join, so one login may sync more than once; each run simply
    // resends the same values.
    if (!event.getLevel().isClientSide() && event.getEntity() instanceof ServerPlayer player) {
      syncAllSkills(player);
    }
  }

  public static void syncAllSkills(ServerPlayer player) {
    SkillTreeData data = SkillTreeData.get(player.serverLevel());

    for (SkillType s : SkillType.values()) {
      String key = SkillTreeData.key(player.getUUID().toString(), s.name());
      // SkillTreeData keys combine the UUID string and the skill name, while persistent data uses
      // only the skill name, which is what LoginHandler reads.
      int level = data.getLevel(key);
      player.getPersistentData().putInt(s.name(), level);

      ModNetwork.sendToPlayer(player, new SyncDataPacket(s.name(), level));
    }

    TitleManager.evaluateAndSync(player);
  }

}
