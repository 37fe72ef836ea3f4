/*
 * Keeps each server player's skill levels in their persistent entity data in line with the world's
 * SkillTreeData, and reapplies attribute bonuses. On login and respawn, it merges the saved
 * levels, applies the bonuses and sends one SyncDataPacket per skill. Every 200 game ticks, it
 * merges and reapplies without sending anything. On a death clone, it carries the levels over to
 * the new entity. Levels below one are stored and sent as one.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SyncDataPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class PlayerEventHandler {

    // 1. CONEXÃO
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // sincronizarTodasAsSkills runs this merge again itself, so login and respawn merge
            // twice.
            syncSavedDataToPersistent(serverPlayer);
            SkillEffectManager.applyPlayerBonuses(serverPlayer);
            sincronizarTodasAsSkills(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side goes on, so the work runs once per player per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.level().isClientSide) return;
        if (event.player instanceof ServerPlayer serverPlayer) {
            // Checking for a game time that is a multiple of 200 limits the resync to once every
            // 10 seconds at 20 ticks per second.
            if (serverPlayer.level().getGameTime() % 200L != 0L) return;
            syncSavedDataToPersistent(serverPlayer);
            SkillEffectManager.applyPlayerBonuses(serverPlayer);
        }
    }

    // 2. MORTE/RESPAWN
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;
        Player original = event.getOriginal(); Player novoPlayer = event.getEntity();
        for (SkillType skill : SkillType.values()) {
            // Only keys present on the old entity are copied, so a missing skill is not written as
            // 0; the respawn handler then fills in any gaps from the saved data.
            if (original.getPersistentData().contains(skill.name())) {
                int lvl = original.getPersistentData().getInt(skill.name());
                novoPlayer.getPersistentData().putInt(skill.name(), lvl);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            syncSavedDataToPersistent(serverPlayer);
            SkillEffectManager.applyPlayerBonuses(serverPlayer);
            sincronizarTodasAsSkills(serverPlayer);
        }
    }

    // --- MÉTODOS INTERNOS ---
    private static void syncSavedDataToPersistent(ServerPlayer player) {
        SkillTreeData skillData = SkillTreeData.get(player.serverLevel());
        for (SkillType skill : SkillType.values()) {
            String key = SkillTreeData.key(player.getUUID().toString(), skill.name());
            int lvl = skillData.getLevel(key);
            // The saved world level wins when it is positive; otherwise the level already in
            // persistent data is kept. For example, a saved 0 with a stored 4 keeps 4.
            if (lvl <= 0) lvl = player.getPersistentData().getInt(skill.name());
            // Força o nível mínimo em todas as habilidades
            if (lvl <= 0) lvl = 1;
            player.getPersistentData().putInt(skill.name(), lvl);
        }
    }

    private static void sincronizarTodasAsSkills(ServerPlayer player) {
        // Merging first makes the packets carry the merged levels rather than stale persistent
        // values.
        syncSavedDataToPersistent(player);
        for (SkillType skill : SkillType.values()) {
            int lvl = player.getPersistentData().getInt(skill.name());
            if (lvl <= 0) lvl = 1; // Garante o 1 também no envio
            ModNetwork.sendToPlayer(player, new SyncDataPacket(skill.name(), lvl));
        }
    }
}
