/*
 * Converts world threat, era, difficulty and balance profile into multipliers for mob and boss
 * stats and a chance for elite spawns. Each getter reads the level's WorldSettingsData fresh and
 * takes the era's base value from WorldEraBalance. It then adds a threat term scaled by a per-stat
 * coefficient and the difficulty's threatMultiplier. The skill-upgrade entry point only forwards
 * to WorldProgressionManager.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.WorldEraBalance;
import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Centraliza o uso da ameaça nos multiplicadores de mobs e chefes.
 *
 * Regra principal:
 * mais ameaça, mais perigo — mas o BalanceProfile escala o resultado.
 */
public class WorldThreatManager {

    /**
     * Chamado quando o jogador sobe uma skill; repassa para a progressão do mundo.
     */
    public static int addThreatFromSkillUpgrade(ServerPlayer player, int nextLevel) {
        // Returns the progress amount from addProgressFromSkillLevel, which is 0 for levels that
        // are not multiples of 5.
        return WorldProgressionManager.addProgressFromSkillLevel(
                player.serverLevel(),
                nextLevel
        );
    }

    public static double getMobHealthMultiplier(ServerLevel level) {
        WorldSettingsData data = WorldSettingsData.get(level);
        WorldEraBalance eraBalance = WorldEraBalance.of(data.getWorldEra());

        // Dividing by 100.0 keeps the fraction; integer division would turn any threat below 100
        // into 0.
        double threatMultiplier = data.getWorldThreat() / 100.0;

        BalanceProfile profile = data.getBalanceProfile();

        // The profile multiplies the whole sum, era base included. E.g. threat 40 with a
        // difficulty multiplier of 1.0 adds 0.4 × 0.25 = 0.1 to the era base before the profile is
        // applied.
        return (eraBalance.mobHealthMultiplier()
                + threatMultiplier
                * 0.25
                * data.getDifficulty().threatMultiplier)
                * profile.mobHealthMultiplier;
    }

    public static double getMobDamageMultiplier(ServerLevel level) {
        WorldSettingsData data = WorldSettingsData.get(level);
        WorldEraBalance eraBalance = WorldEraBalance.of(data.getWorldEra());

        double threatMultiplier = data.getWorldThreat() / 100.0;

        BalanceProfile profile = data.getBalanceProfile();

        // Damage uses a smaller threat coefficient, 0.18, than mob health's 0.25.
        return (eraBalance.mobDamageMultiplier()
                + threatMultiplier
                * 0.18
                * data.getDifficulty().threatMultiplier)
                * profile.mobDamageMultiplier;
    }

    public static double getBossHealthMultiplier(ServerLevel level) {
        WorldSettingsData data = WorldSettingsData.get(level);
        WorldEraBalance eraBalance = WorldEraBalance.of(data.getWorldEra());

        double threatMultiplier = data.getWorldThreat() / 100.0;

        BalanceProfile profile = data.getBalanceProfile();

        // Boss health scales hardest with threat, at a coefficient of 0.35.
        return (eraBalance.bossHealthMultiplier()
                + threatMultiplier
                * 0.35
                * data.getDifficulty().threatMultiplier)
                * profile.bossHealthMultiplier;
    }

    public static double getEliteSpawnChance(ServerLevel level) {
        WorldSettingsData data = WorldSettingsData.get(level);
        WorldEraBalance eraBalance = WorldEraBalance.of(data.getWorldEra());

        double threatBonus = (data.getWorldThreat() / 100.0)
                * 0.08
                * data.getDifficulty().threatMultiplier;

        // The elite chance is capped at 50% and, unlike the multipliers, is not scaled by the
        // balance profile.
        return Math.min(0.50D, eraBalance.eliteChance() + threatBonus);
    }
}
