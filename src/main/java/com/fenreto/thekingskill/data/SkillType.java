/*
 * Lists the skills, each with a label and a bonus label, and converts a skill level into a
 * whole-number bonus percent on a stepped curve. EXPLORACAO uses its own capped linear curve
 * instead.
 */
package com.fenreto.thekingskill.data;

public enum SkillType {

    MINERACAO("Mining", "Mining Speed"),
    ESPADACHIM("Damage", "Damage"),
    DEFESA("Defense", "Resistance"),
    EXPLORACAO("Mov. Speed", "Speed"),
    FORJA("Forge", "Toughness"),
    ALQUIMIA("Health", "Max Health"),
    AGRICULTURA("Luck", "Luck");

    public final String displayName;
    public final String bonusName;

    SkillType(String displayName, String bonusName) {
        this.displayName = displayName;
        this.bonusName = bonusName;
    }

    /**
     * Each band starts where the previous one ends, so the curve has no jumps: level 10 gives 10,
     * 20 gives 30, 40 gives 90 and 60 gives 170. Past 60 it grows 1 per level with no cap, so
     * level 100 gives 210.
     */
    public int getBonusPercent(int level) {
        if (level <= 0) return 0;

        if (this == EXPLORACAO) {
            return getMovementSpeedBonus(level);
        }

        if (level <= 10) return level;
        if (level <= 20) return 10 + ((level - 10) * 2);
        if (level <= 40) return 30 + ((level - 20) * 3);
        if (level <= 60) return 90 + ((level - 40) * 4);

        return 170 + (level - 60);
    }

    /**
     * Truncates level × 0.14. Levels 1–7 give 0, level 8 gives 1, level 100 gives 14, and from
     * level 250 the value stays at the 35 cap.
     */
    private int getMovementSpeedBonus(int level) {
        if (level <= 0) return 0;
        return Math.min(35, (int) Math.floor(level * 0.14));
    }
}
