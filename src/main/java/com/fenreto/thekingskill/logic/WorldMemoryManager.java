/*
 * Decides, after an era change, which world memory matches the world's counters and progress
 * statistics, and stores it when it differs from the current one. A newly stored memory is passed
 * to KingdomReputationManager. Each online player then gets two translated messages and a title
 * re-evaluation. When no memory applies, the stored one is left untouched.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.WorldMemoryType;
import com.fenreto.thekingskill.data.WorldProgressStatistics;
import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class WorldMemoryManager
{
    private WorldMemoryManager()
    {
    }

    public static void evaluateAfterEraChange(
            ServerLevel level,
            WorldSettingsData data
    )
    {
        WorldMemoryType memory = chooseMemory(data);

        // NONE never overwrites an earlier memory.
        if (memory == WorldMemoryType.NONE)
        {
            return;
        }

        WorldMemoryType previous = data.getWorldMemory();

        // Choosing the same memory again sends no messages.
        if (previous == memory)
        {
            return;
        }

        data.setWorldMemory(memory);
        KingdomReputationManager.onWorldMemoryFormed(level, memory);

        for (var player : level.getServer().getPlayerList().getPlayers())
        {
            player.sendSystemMessage(
                    Component.translatable(
                            "world_memory.thekingskill.formed",
                            Component.translatable(
                                            "world_memory.thekingskill." + memory.id
                                    )
                                    .withStyle(style -> style.withColor(0xD05CFF))
                    )
            );

            player.sendSystemMessage(
                    Component.translatable(
                            "world_memory.thekingskill."
                                    + memory.id
                                    + ".desc"
                    )
            );

            TitleManager.evaluateAndSync(player);
        }
    }

    private static WorldMemoryType chooseMemory(
            WorldSettingsData data
    )
    {
        // Checks run in priority order: a threat of 80 or more wins over everything, then 15 or
        // more deaths, then the progress shares.
        if (data.getWorldThreat() >= 80)
        {
            return WorldMemoryType.CORRUPTED_PATH;
        }

        if (data.getTotalDeaths() >= 15)
        {
            return WorldMemoryType.BROKEN_SOUL;
        }

        WorldProgressStatistics stats = data.getProgressStatistics();

        int time = stats.getTimeProgress();
        int skill = stats.getSkillProgress();
        int combat = stats.getCombatProgress();
        int boss = stats.getBossProgress();
        int exploration = stats.getExplorationProgress();
        int technology = stats.getTechnologyProgress();
        int event = stats.getEventProgress();

        int total = stats.getTotalProgress();

        if (total <= 0)
        {
            return WorldMemoryType.NONE;
        }

        // Boss progress is not part of this maximum; it is tested separately below.
        int highest;

        highest = Math.max(time, skill);
        highest = Math.max(highest, combat);
        highest = Math.max(highest, exploration);
        highest = Math.max(highest, technology);
        highest = Math.max(highest, event);

        // For example, with a total of 100 and time at 40 as the top value, 40 >= 35, so the
        // result is SLEEPER_KING; integer division rounds the threshold down.
        if (time == highest
                && time >= total * 35 / 100)
        {
            return WorldMemoryType.SLEEPER_KING;
        }

        // For example, boss 30 with combat 50 passes, since 30 >= 25; any positive boss value with
        // zero combat also passes.
        if (boss > 0
                && boss >= combat / 2)
        {
            return WorldMemoryType.CONQUEROR;
        }

        if (combat == highest)
        {
            return WorldMemoryType.ELITE_BUTCHER;
        }

        if (skill == highest)
        {
            return WorldMemoryType.TRUE_MASTERY;
        }

        // Reached when exploration, technology or event is the sole top value.
        return WorldMemoryType.NONE;
    }
}
