/*
 * Holds fixed integer point amounts for world progress, grouped by category; the class has only
 * constants and a private constructor, so no instance can be created outside it.
 */
package com.fenreto.thekingskill.logic;

public final class WorldProgressValues
{
    // =========================
    // Skills
    // =========================

    public static final int SKILL_LEVEL = 4;

    /**
     * The four milestone amounts rise 10, 20, 30, 50, each larger than the per-level 4.
     */
    public static final int SKILL_LEVEL_25 = 10;
    public static final int SKILL_LEVEL_50 = 20;
    public static final int SKILL_LEVEL_75 = 30;
    public static final int SKILL_LEVEL_100 = 50;

    // =========================
    // Bosses
    // =========================

    public static final int BOSS_KILL = 100;

    /**
     * A mini boss is worth 40, less than half of a full boss kill at 100.
     */
    public static final int MINI_BOSS = 40;

    // =========================
    // Combat
    // =========================

    public static final int ELITE_MOB = 10;

    // =========================
    // Time
    // =========================

    public static final int WORLD_DAY = 10;

    // =========================
    // Exploration
    // =========================

    public static final int NEW_BIOME = 10;

    public static final int NEW_STRUCTURE = 25;

    public static final int NEW_DIMENSION = 100;

    // =========================
    // Technology
    // =========================

    public static final int TECHNOLOGY_UNLOCK = 80;

    public static final int MACHINE_CREATED = 20;

    // =========================
    // Events
    // =========================

    public static final int WORLD_EVENT = 150;

    /**
     * The largest amount here, 250, against 150 for WORLD_EVENT.
     */
    public static final int SPECIAL_EVENT = 250;

    private WorldProgressValues()
    {
    }
}
