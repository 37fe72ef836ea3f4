/*
 * Runs a game host through nights to check the night blessing. With a much stronger player online,
 * the weaker one is eventually blessed: they get title, subtitle and bonus chat lines, strength
 * and resistance effects, totem particles and boosted XP, and lose it all at dawn. A player who is
 * alone never gets it. Results are read from each player's recorded messages, rebuilt here from
 * the same translation keys.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.localization.ModLang;
import com.fenreto.thekingskill.logic.LordKingBlessingManager;
import com.fenreto.thekingskill.logic.LordKingRewardManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import standin.GameHost;

class LordKingBlessingTest {
    @TempDir
    Path world;

    /**
     * Moves the clock 13000 ticks into the given day, where a day is 24000 ticks, so day 3 gives
     * 85000, then runs 200 ticks for the server to react.
     */
    private static void night(GameHost host, long day) {
        host.setDayTime(day * 24000L + 13000L);
        host.tick(200);
    }

    /**
     * Rebuilds a recorded message as its kind prefix plus the translated component, so assertions
     * match the exact line, including arguments such as the bonus percents.
     */
    private static String told(String kind, String key, Object... args) {
        return kind + ": " + Component.translatable(key, args).getString();
    }

    @Test
    void aWeakerPlayerIsBlessedAtNightUntilDawn() {
        GameHost host = GameHost.start(world);
        ServerPlayer strong = host.login("Steve");
        ServerPlayer weak = host.login("Alex");
        strong.experienceLevel = 100;

        // Nights are stepped until the weak player is blessed, giving up after day 59; the
        // post-increment leaves day one past the blessed night, which the dawn step below relies
        // on.
        long day = 1;
        while (!LordKingBlessingManager.hasBlessing(weak) && day < 60) night(host, day++);

        assertTrue(LordKingBlessingManager.hasBlessing(weak));
        assertTrue(weak.messages.containsAll(List.of(told("title", ModLang.LORD_KING_TITLE),
                told("subtitle", ModLang.LORD_KING_SUBTITLE),
                told("chat", ModLang.LORD_KING_LINE_1), told("chat", ModLang.LORD_KING_LINE_2),
                told("chat", ModLang.LORD_KING_XP_BONUS, LordKingRewardManager.XP_BONUS_PERCENT),
                told("chat", ModLang.LORD_KING_DAMAGE_BONUS, LordKingRewardManager.DAMAGE_BONUS_PERCENT),
                told("chat", ModLang.LORD_KING_DEFENSE_BONUS, LordKingRewardManager.DEFENSE_BONUS_PERCENT))));
        assertTrue(weak.hasEffect(MobEffects.DAMAGE_BOOST) && weak.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertTrue(host.overworld().particles.stream().anyMatch(p -> p.contains("totem_of_undying")));
        // While blessed, 5 raw XP points add 7 to total experience.
        int xp = weak.totalExperience;
        host.giveXp(weak, 5);
        assertEquals(xp + 7, weak.totalExperience);
        assertFalse(LordKingBlessingManager.hasBlessing(strong));
        assertFalse(strong.messages.contains(told("title", ModLang.LORD_KING_TITLE)));

        // Since day already moved past the blessed night, this is 1000 ticks into the next
        // morning: blessed on night 4 gives day 5 and a time of 121000.
        host.setDayTime(day * 24000L + 1000L);
        host.tick(200);
        assertTrue(weak.messages.contains(told("chat", ModLang.LORD_KING_FADED)));
        assertFalse(LordKingBlessingManager.hasBlessing(weak));
    }

    @Test
    void aLonePlayerIsNeverBlessedAndUnblessedXpIsUnchanged() {
        GameHost host = GameHost.start(world);
        ServerPlayer alone = host.login("Steve");
        // Twenty nights are run with only one player, so there is never a stronger rival.
        for (long day = 1000; day < 1020; day++) night(host, day);

        assertFalse(LordKingBlessingManager.hasBlessing(alone));
        assertFalse(alone.messages.contains(told("title", ModLang.LORD_KING_TITLE)));
        int xp = alone.totalExperience;
        host.giveXp(alone, 4);
        // Without the blessing XP passes through unchanged: 4 in, 4 added.
        assertEquals(xp + 4, alone.totalExperience);
    }
}
