/*
 * Four difficulty tiers, each with two key strings and three multipliers. Moving up the tiers
 * lowers XP gains and raises upgrade cost and threat. The two methods turn base amounts into
 * scaled whole numbers.
 */
package com.fenreto.thekingskill.data;

public enum DifficultyMode {

    NORMAL(
            "difficulty.thekingskill.normal",
            "difficulty.thekingskill.normal.desc",
            1.0,
            1.0,
            1.0
    ),

    HARD(
            "difficulty.thekingskill.hard",
            "difficulty.thekingskill.hard.desc",
            0.5,
            1.75,
            1.5
    ),

    INFERNAL(
            "difficulty.thekingskill.infernal",
            "difficulty.thekingskill.infernal.desc",
            0.25,
            3.0,
            2.0
    ),

    APOCALYPSE(
            "difficulty.thekingskill.apocalypse",
            "difficulty.thekingskill.apocalypse.desc",
            0.1,
            5.0,
            3.0
    );

    public final String nameKey;
    public final String descKey;

    public final double xpMultiplier;
    public final double upgradeCostMultiplier;
    public final double threatMultiplier;

    DifficultyMode(
            String nameKey,
            String descKey,
            double xpMultiplier,
            double upgradeCostMultiplier,
            double threatMultiplier
    ) {
        this.nameKey = nameKey;
        this.descKey = descKey;
        this.xpMultiplier = xpMultiplier;
        this.upgradeCostMultiplier = upgradeCostMultiplier;
        this.threatMultiplier = threatMultiplier;
    }

    /**
     * Rounds up, so HARD turns a base of 10 into 17.5 and then 18. A zero or negative base falls
     * to the floor of 1. A product past the int range saturates at Integer.MAX_VALUE on the cast.
     */
    public int applyUpgradeCost(int baseCost) {
        return Math.max(1, (int) Math.ceil(baseCost * upgradeCostMultiplier));
    }

    /**
     * Uses the same ceiling and floor: APOCALYPSE turns 5 XP into 0.5, ceiled to 1, so the result
     * is at least 1.
     */
    public int applyXpGain(int baseXp) {
        return Math.max(1, (int) Math.ceil(baseXp * xpMultiplier));
    }

}
