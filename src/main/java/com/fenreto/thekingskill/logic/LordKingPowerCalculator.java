/*
 * Scores a player's strength for the blessing lottery and derives from it the group average and
 * whether a player is the strongest.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.SkillType;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class LordKingPowerCalculator {
	private LordKingPowerCalculator() {
	}

	public static int getPowerScore(ServerPlayer player) {
		int skillTotal = 0;
		SkillTreeData skillData = SkillTreeData.get(player.serverLevel());
		for (SkillType skill : SkillType.values()) {
			String key = SkillTreeData.key(player.getUUID().toString(), skill.name());
			skillTotal += skillData.getLevel(key);
		}
		// For example, skills summing to 7 with experience level 15 give 70 + 30 = 100.
		return (skillTotal * 10) + (player.experienceLevel * 2);
	}

	public static double getAveragePower(List<ServerPlayer> players) {
		if (players.isEmpty()) return 0.0;
		double total = 0.0;
		for (ServerPlayer player : players) {
			total += getPowerScore(player);
		}
		return total / players.size();
	}

	/**
	 * Scores are recomputed on each call, so this rescans every player's skills.
	 */
	public static boolean isStrongestPlayer(ServerPlayer player, List<ServerPlayer> players) {
		int playerPower = getPowerScore(player);
		for (ServerPlayer other : players) {
			// The identity check excludes only the player themself; an equal score does not make
			// the player weaker.
			if (other == player) continue;
			if (getPowerScore(other) > playerPower) return false;
		}
		return true;
	}
}
