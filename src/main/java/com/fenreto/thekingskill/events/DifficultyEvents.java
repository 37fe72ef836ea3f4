/*
 * On each server-side login, the first player to join a world with no recorded owner becomes its
 * owner. The player then gets a snapshot of the world settings and kingdom state. While the
 * settings are unlocked, the owner is told to press a key and everyone else to wait for the owner;
 * once they are locked, no message is sent.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SyncWorldSettingsPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class DifficultyEvents {

  @SubscribeEvent
  public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
    // Login events for anything other than a ServerPlayer are ignored.
    if (!(event.getEntity() instanceof ServerPlayer player)) return;

    WorldSettingsData data = WorldSettingsData.get(player.serverLevel());
    if (!data.hasOwner()) {
      data.setOwner(player.getUUID());
    }

    // The owner flag is computed after the owner may have been set above, so the first player to
    // join already receives true.
    ModNetwork.sendToPlayer(player, new SyncWorldSettingsPacket(
        data.getDifficulty().name(),
        data.getBalanceProfile().name(),
        data.isLocked(),
        data.isOwner(player.getUUID()),
        data.getWorldThreat(),
        data.getEra(),
        data.getEraProgressPercent(),
        data.getWorldMemory().id,
        data.getKingdomStability(),
        data.getKingdomPower(),
        data.getKingdomKnowledge(),
        data.getKingdomCorruption()
    ));

    if (!data.isLocked()) {
      if (data.isOwner(player.getUUID())) {
        player.sendSystemMessage(Component.translatable("difficulty.thekingskill.owner_press_key"));
      } else {
        player.sendSystemMessage(Component.translatable("difficulty.thekingskill.wait_owner"));
      }
    }
  }

}
