/*
 * Turns game milestones into changes of the kingdom reputation held in WorldSettingsData. Each
 * progress source, each player death and each formed world memory maps to a fixed set of four
 * deltas, which are passed to addKingdomReputation.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.WorldMemoryType;
import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.server.level.ServerLevel;

public final class KingdomReputationManager {
	private KingdomReputationManager() {
	}

	public static void onProgress(ServerLevel level, WorldProgressSource source) {
		WorldSettingsData data = WorldSettingsData.get(level);
		// A source with no case here changes nothing, because the switch has no default.
		switch (source) {
			case TIME -> data.addKingdomReputation(1, 0, 0, -1);
			case SKILL -> data.addKingdomReputation(0, 0, 1, 0);
			// The deltas are positional: BOSS adds 2, 5, 1 and -1 to the four components in that
			// order.
			case BOSS -> data.addKingdomReputation(2, 5, 1, -1);
			case MINI_BOSS -> data.addKingdomReputation(1, 3, 0, 0);
			case ELITE_MOB -> data.addKingdomReputation(0, 1, 0, 1);
			case EXPLORATION -> data.addKingdomReputation(1, 0, 2, 0);
			case STRUCTURE -> data.addKingdomReputation(0, 0, 3, 0);
			case DIMENSION -> data.addKingdomReputation(0, 1, 5, 2);
			case TECHNOLOGY -> data.addKingdomReputation(0, 0, 5, 0);
			case MACHINE -> data.addKingdomReputation(1, 0, 3, 0);
			case WORLD_EVENT -> data.addKingdomReputation(-2, 1, 0, 4);
			case SPECIAL_EVENT -> data.addKingdomReputation(2, 2, 5, -2);
		}
	}

	public static void onPlayerDeath(ServerLevel level) {
		// Every death applies the same -2 to the first component and +2 to the fourth, so repeated
		// deaths add up.
		WorldSettingsData.get(level).addKingdomReputation(-2, 0, 0, 2);
	}

	public static void onWorldMemoryFormed(ServerLevel level, WorldMemoryType memory) {
		WorldSettingsData data = WorldSettingsData.get(level);
		switch (memory) {
			// Memory deltas are much larger than progress deltas; CORRUPTED_PATH adds 25 to the
			// fourth component, while no progress source adds more than 5 to any component.
			case SLEEPER_KING -> data.addKingdomReputation(10, -5, 0, 0);
			case ELITE_BUTCHER -> data.addKingdomReputation(-2, 15, 0, 5);
			case BROKEN_SOUL -> data.addKingdomReputation(-15, 0, 0, 10);
			case CONQUEROR -> data.addKingdomReputation(5, 15, 3, 0);
			case TRUE_MASTERY -> data.addKingdomReputation(5, 0, 15, -2);
			case CORRUPTED_PATH -> data.addKingdomReputation(-10, 10, 0, 25);
		}
	}
}
