/*
 * Runs a nightly lottery that blesses weaker players. tick splits the level's day time into a day
 * number and a time of day. On the first night tick of each day, it rolls a chance for every
 * online player except the strongest, using the power and chance calculators. Blessed UUIDs live
 * in a static set. On later ticks of the same night, their effects and aura are reapplied. The
 * first daytime tick announces the fade to blessed players and empties the set. applyXpBonus reads
 * hasBlessing to pass the blessing state on.
 */
package com.fenreto.thekingskill.logic;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class LordKingBlessingManager {
	private static final Random RANDOM = new Random();
	private static final Set<UUID> blessedPlayers = new HashSet<>();
	private static final Set<Long> processedNights = new HashSet<>();

	private LordKingBlessingManager() {
	}

	public static void tick(ServerLevel level) {
		long dayTime = level.getDayTime();
		long day = dayTime / 24000L;
		long time = dayTime % 24000L;
		// Night runs from 13000 to 23000 inclusive within a 24000-tick day. For example, day time
		// 37000 gives day 1 and time 13000, which is night.
		boolean isNight = time >= 13000L && time <= 23000L;
		if (!isNight) {
			clearBlessings(level);
			return;
		}
		// processedNights remembers each day that has already been rolled, so a night is rolled
		// only once, however many ticks it lasts.
		if (processedNights.contains(day)) {
			refreshBlessedEffects(level);
			return;
		}
		processedNights.add(day);
		rollBlessings(level);
	}

	private static void rollBlessings(ServerLevel level) {
		// The roll uses the server-wide player list, not only the players in this level.
		List<ServerPlayer> players = level.getServer().getPlayerList().getPlayers();
		// With fewer than two players online there is nothing to compare, so nobody is blessed.
		if (players.size() < 2) return;
		double averagePower = LordKingPowerCalculator.getAveragePower(players);
		if (averagePower <= 0.0) return;
		for (ServerPlayer player : players) {
			// isStrongestPlayer is true for every player tied for the top score, so all of them
			// are skipped.
			if (LordKingPowerCalculator.isStrongestPlayer(player, players)) continue;
			int playerPower = LordKingPowerCalculator.getPowerScore(player);
			double chance = LordKingChanceCalculator.calculateChance(playerPower, averagePower);
			if (chance <= 0.0) continue;
			if (RANDOM.nextDouble() <= chance) {
				bless(player);
			}
		}
	}

	private static void bless(ServerPlayer player) {
		blessedPlayers.add(player.getUUID());
		LordKingRewardManager.announceBlessing(player);
		LordKingRewardManager.applyEffects(player);
		LordKingParticleManager.spawnAura(player);
	}

	private static void refreshBlessedEffects(ServerLevel level) {
		for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
			if (!hasBlessing(player)) continue;
			LordKingRewardManager.applyEffects(player);
			LordKingParticleManager.spawnAura(player);
		}
	}

	private static void clearBlessings(ServerLevel level) {
		if (blessedPlayers.isEmpty()) return;
		for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
			if (!hasBlessing(player)) continue;
			player.sendSystemMessage(Component.translatable("lordking.thekingskill.faded"));
		}
		// The set is emptied only after the messages, because hasBlessing must still see the
		// blessed players while they are being notified.
		blessedPlayers.clear();
	}

	public static boolean hasBlessing(ServerPlayer player) {
		return blessedPlayers.contains(player.getUUID());
	}

	public static int applyXpBonus(ServerPlayer player, int amount) {
		return LordKingRewardManager.applyXpBonus(player, amount, hasBlessing(player));
	}
}
