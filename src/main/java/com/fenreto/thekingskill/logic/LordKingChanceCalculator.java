/*
 * Turns a player's shortfall from the average power into a blessing chance: none below a 20%
 * shortfall, otherwise half the shortfall, capped at 0.5.
 */
package com.fenreto.thekingskill.logic;

public final class LordKingChanceCalculator {
	private LordKingChanceCalculator() {
	}

	public static double calculateChance(int playerPower, double averagePower) {
		if (averagePower <= 0.0) return 0.0;
		double deficit = (averagePower - playerPower) / averagePower;
		if (deficit < 0.20D) return 0.0;
		return Math.min(0.50D, deficit * 0.50D);
	}
}
