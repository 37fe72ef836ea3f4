/*
 * Players take a stepwise XP blessing by right-clicking lodestones that WisdomMonumentManager
 * recognizes as monument stages, and the blessing then applies to later XP gains. The blessing
 * level and a fractional XP remainder live in the player's persistent data under fixed keys. They
 * are copied to the new player entity after death. Stages must be taken in order: only the stage
 * one above the current level activates.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.WisdomMonumentManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public final class WisdomMonumentEvents {

  private WisdomMonumentEvents() {
  }

  @SubscribeEvent
  public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;

    // The block check comes first, so the settings lookup runs only for lodestones.
    if (!event.getLevel().getBlockState(event.getPos()).is(Blocks.LODESTONE)) return;

    WorldSettingsData data = WorldSettingsData.get(player.serverLevel());
    int stage = WisdomMonumentManager.findStageAt(data, event.getPos());

    // A stage of 0 or less means this lodestone is not a monument, and the click is left to normal
    // handling.
    if (stage <= 0) return;

    int current = WisdomMonumentManager.getBlessingLevel(player);

    // Example: at level 2, clicking stage 1 or 2 reports the active level, stage 4 asks for stage
    // 3 first, and only stage 3 activates.
    if (current >= stage) {
      player.sendSystemMessage(Component.translatable(
          "message.thekingskill.wisdom_already_active",
          current,
          WisdomMonumentManager.getXpBonusPercent(current)
      ));
    } else if (stage != current + 1) {
      player.sendSystemMessage(Component.translatable(
          "message.thekingskill.wisdom_previous_required",
          current + 1
      ));
    } else {
      player.getPersistentData().putInt("thekingskill_wisdom_blessing_level", stage);
      // The remainder resets with each new level, so fractions earned at the old bonus rate are
      // dropped.
      player.getPersistentData().putDouble("thekingskill_wisdom_xp_remainder", 0.0D);

      player.sendSystemMessage(Component.translatable(
          "message.thekingskill.wisdom_activated",
          stage,
          WisdomMonumentManager.getXpBonusPercent(stage)
      ));
    }

    // Every monument click is consumed whatever message it produced, so the lodestone's normal use
    // does not run.
    event.setCancellationResult(InteractionResult.SUCCESS);
    event.setCanceled(true);
  }

  @SubscribeEvent
  public static void onXpChange(PlayerXpEvent.XpChange event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;

    int amount = event.getAmount();
    int blessingLevel = WisdomMonumentManager.getBlessingLevel(player);

    // XP losses, zero gains and players without a blessing leave both the amount and the stored
    // remainder untouched.
    if (amount <= 0 || blessingLevel <= 0) return;

    // Fractional bonus XP is carried over between gains.
    double bonusMultiplier = WisdomMonumentManager.getXpBonusPercent(blessingLevel) / 100.0D;
    double extraExact = amount * bonusMultiplier
                        + player.getPersistentData().getDouble("thekingskill_wisdom_xp_remainder");

    // Example: a 10% bonus on 7 XP with a stored remainder of 0.5 gives 1.2, so 1 extra XP is
    // granted and 0.2 is kept.
    int extraWhole = (int) Math.floor(extraExact);
    double remainder = extraExact - extraWhole;

    player.getPersistentData().putDouble("thekingskill_wisdom_xp_remainder", remainder);

    if (extraWhole > 0) {
      event.setAmount(amount + extraWhole);
    }
  }

  @SubscribeEvent
  public static void onClone(PlayerEvent.Clone event) {
    // Only death clones copy the values here; other clones are left alone by this handler.
    if (!event.isWasDeath()) return;

    int blessing = event.getOriginal().getPersistentData().getInt("thekingskill_wisdom_blessing_level");
    double remainder = event.getOriginal().getPersistentData().getDouble("thekingskill_wisdom_xp_remainder");

    // Without this copy a respawned player would start with no blessing, because missing keys read
    // as 0.
    event.getEntity().getPersistentData().putInt("thekingskill_wisdom_blessing_level", blessing);
    event.getEntity().getPersistentData().putDouble("thekingskill_wisdom_xp_remainder", remainder);
  }

}
