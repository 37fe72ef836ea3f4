/*
 * Server-side handler that raises one skill by a single level per request, charging experience
 * levels equal to the current level. After payment it saves the new level in world data and in the
 * player's persistent tag, then runs bonuses, threat, titles and client sync. A request is dropped
 * silently if the sender is missing, the skill name is unknown or the player cannot pay. A player
 * already at the cap is re-saved and re-synced at the cap instead. syncPlayer sends both the skill
 * level and a full world-settings snapshot.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.SkillEffectManager;
import com.fenreto.thekingskill.logic.TitleManager;
import com.fenreto.thekingskill.logic.WorldThreatManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SkillUpdatePacketHandler {
    /**
     * Upper bound for skill levels, used by the clamp before an upgrade and by the capped resync.
     */
    private static final int MAX_SKILL_LEVEL = 250;

    public static void handle(SkillUpdatePacket packet, CustomPayloadEvent.Context context) {
        // enqueueWork runs the body on the main server thread, so world data and player state are
        // read and written from there.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            SkillType skill;
            try {
                // valueOf is case-sensitive and throws for any name not declared in SkillType, so
                // packets with such names are ignored.
                skill = SkillType.valueOf(packet.skillName());
            } catch (IllegalArgumentException ignored) {
                return;
            }

            SkillTreeData skillData = SkillTreeData.get(player.serverLevel());
            String key = SkillTreeData.key(player.getUUID().toString(), skill.name());
            // The stored level is clamped to 1..250, so a stored 0 or negative acts as level 1 and
            // costs one experience level to upgrade.
            int currentLevel = clampLevel(skillData.getLevel(key));
            // At the cap the stored value is rewritten to exactly 250 and resent, which also
            // brings a stored value above the cap back down.
            if (currentLevel >= MAX_SKILL_LEVEL) {
                syncCappedLevel(player, skillData, key, skill);
                return;
            }

            int nextLevel = Math.min(MAX_SKILL_LEVEL, currentLevel + 1);
            // The cost equals the clamped current level: going from 10 to 11 costs 10 experience
            // levels.
            int cost = getUpgradeCost(currentLevel);
            if (player.experienceLevel < cost) {
                return;
            }

            // The check, the payment and the save all run in one queued task, so no other server
            // work runs between them.
            player.giveExperienceLevels(-cost);
            skillData.setLevel(key, nextLevel);
            // The level is mirrored into the player's persistent tag under the bare skill name,
            // which is where UseAbilityPacketHandler reads Exploration.
            player.getPersistentData().putInt(skill.name(), nextLevel);
            // Bonuses are applied after both writes, so they see the new level.
            SkillEffectManager.applyPlayerBonuses(player);
            WorldThreatManager.addThreatFromSkillUpgrade(player, nextLevel);
            TitleManager.evaluateAndSync(player);
            syncPlayer(player, skill, nextLevel);
        });
    }

    private static void syncCappedLevel(ServerPlayer player, SkillTreeData skillData, String key, SkillType skill) {
        skillData.setLevel(key, MAX_SKILL_LEVEL);
        player.getPersistentData().putInt(skill.name(), MAX_SKILL_LEVEL);
        SkillEffectManager.applyPlayerBonuses(player);
        TitleManager.evaluateAndSync(player);
        syncPlayer(player, skill, MAX_SKILL_LEVEL);
    }

    private static void syncPlayer(ServerPlayer player, SkillType skill, int level) {
        WorldSettingsData worldData = WorldSettingsData.get(player.serverLevel());
        ModNetwork.sendToPlayer(player, new SyncDataPacket(skill.name(), level));
        ModNetwork.sendToPlayer(player, new SyncWorldSettingsPacket(
                worldData.getDifficulty().name(),
                worldData.getBalanceProfile().name(),
                worldData.isLocked(),
                worldData.isOwner(player.getUUID()),
                worldData.getWorldThreat(),
                worldData.getEra(),
                worldData.getEraProgressPercent(),
                worldData.getWorldMemory().id,
                worldData.getKingdomStability(),
                worldData.getKingdomPower(),
                worldData.getKingdomKnowledge(),
                worldData.getKingdomCorruption()));
    }

    private static int clampLevel(int level) {
        return Math.max(1, Math.min(MAX_SKILL_LEVEL, level));
    }

    private static int getUpgradeCost(int currentLevel) {
        // Never below 1, so even an unclamped level of 0 costs one level.
        return Math.max(1, currentLevel);
    }
}
