/*
 * Maps game events to fixed threat changes on the level's WorldSettingsData and turns a threat
 * value into a status label. Increases go through addThreat and decreases through reduceThreat,
 * and both ignore non-positive amounts.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.server.level.ServerLevel;

/**
 * Ajusta a ameaça do mundo em resposta a eventos do jogo.
 */
public final class WorldThreatController {

    private WorldThreatController() {}

    public static void onPlayerDeath(ServerLevel level) {
        addThreat(level, 2);
    }

    public static void onBossKilled(ServerLevel level) {
        addThreat(level, 8);
    }

    public static void onEliteKilled(ServerLevel level) {
        addThreat(level, 1);
    }

    public static void onPeacefulDay(ServerLevel level) {
        reduceThreat(level, 1);
    }

    public static void onWorldEvent(ServerLevel level) {
        addThreat(level, 12);
    }

    public static void onEventCompleted(ServerLevel level) {
        reduceThreat(level, 10);
    }

    public static void addThreat(ServerLevel level, int amount) {
        // Non-positive amounts return early, so addThreat can never be used to lower threat.
        if (amount <= 0) return;

        WorldSettingsData data = WorldSettingsData.get(level);
        data.addThreat(amount);
    }

    public static void reduceThreat(ServerLevel level, int amount) {
        if (amount <= 0) return;

        WorldSettingsData data = WorldSettingsData.get(level);
        data.reduceThreat(amount);
    }

    public static String getThreatStatus(int threat) {
        // Bands are checked from the top, so the first match wins. 81 and up is CATASTROPHIC,
        // 61–80 CHAOS, 41–60 DANGEROUS and 21–40 UNSTABLE; anything below 21, negatives included,
        // is CALM.
        if (threat >= 81) return "CATASTROPHIC";
        if (threat >= 61) return "CHAOS";
        if (threat >= 41) return "DANGEROUS";
        if (threat >= 21) return "UNSTABLE";

        return "CALM";
    }
}
