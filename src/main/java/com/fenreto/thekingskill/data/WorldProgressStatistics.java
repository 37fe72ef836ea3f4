/*
 * Adds world-progress points into category counters, routing each WorldProgressSource to one
 * bucket, and saves them as ints in an NBT compound through save and load. BOSS points land in
 * both bossProgress and combatProgress. getTotalProgress sums every bucket except bossProgress, so
 * those points count once in the total.
 */
package com.fenreto.thekingskill.data;

import com.fenreto.thekingskill.logic.WorldProgressSource;

import net.minecraft.nbt.CompoundTag;

public class WorldProgressStatistics {

    private int timeProgress;
    private int skillProgress;
    private int bossProgress;
    private int combatProgress;
    private int explorationProgress;
    private int technologyProgress;
    private int eventProgress;

    /**
     * Zero or negative amounts are ignored, so the counters only grow. The switch has no default:
     * a source not listed changes nothing, and a null source throws NullPointerException.
     */
    public void add(WorldProgressSource source, int amount) {
        if (amount <= 0) return;

        switch (source) {
            case TIME -> timeProgress += amount;
            case SKILL -> skillProgress += amount;
            // add(BOSS, 5) adds 5 to bossProgress and 5 to combatProgress. add(MINI_BOSS, 5) or
            // add(ELITE_MOB, 5) adds 5 to combatProgress only.
            case BOSS, MINI_BOSS, ELITE_MOB -> {
                bossProgress += source == WorldProgressSource.BOSS ? amount : 0;
                combatProgress += amount;
            }
            case EXPLORATION, STRUCTURE, DIMENSION -> explorationProgress += amount;
            case TECHNOLOGY, MACHINE -> technologyProgress += amount;
            case WORLD_EVENT, SPECIAL_EVENT -> eventProgress += amount;
        }
    }

    public int getTimeProgress() {
        return timeProgress;
    }

    public int getSkillProgress() {
        return skillProgress;
    }

    public int getBossProgress() {
        return bossProgress;
    }

    public int getCombatProgress() {
        return combatProgress;
    }

    public int getExplorationProgress() {
        return explorationProgress;
    }

    public int getTechnologyProgress() {
        return technologyProgress;
    }

    public int getEventProgress() {
        return eventProgress;
    }

    /**
     * bossProgress is left out because its points are already in combatProgress. After add(BOSS,
     * 5) and add(TIME, 3) the total is 8, not 13.
     */
    public int getTotalProgress() {
        return timeProgress
                + skillProgress
                + combatProgress
                + explorationProgress
                + technologyProgress
                + eventProgress;
    }

    /**
     * Returns a new tag each call; the key names must match load exactly, including case.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();

        tag.putInt("TimeProgress", timeProgress);
        tag.putInt("SkillProgress", skillProgress);
        tag.putInt("BossProgress", bossProgress);
        tag.putInt("CombatProgress", combatProgress);
        tag.putInt("ExplorationProgress", explorationProgress);
        tag.putInt("TechnologyProgress", technologyProgress);
        tag.putInt("EventProgress", eventProgress);

        return tag;
    }

    /**
     * Overwrites every counter rather than adding to it. A missing key reads as 0, so an empty tag
     * resets all seven counters.
     */
    public void load(CompoundTag tag) {
        timeProgress = tag.getInt("TimeProgress");
        skillProgress = tag.getInt("SkillProgress");
        bossProgress = tag.getInt("BossProgress");
        combatProgress = tag.getInt("CombatProgress");
        explorationProgress = tag.getInt("ExplorationProgress");
        technologyProgress = tag.getInt("TechnologyProgress");
        eventProgress = tag.getInt("EventProgress");
    }
}
