package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.SkillType;

public class SkillBonusManager {

    // Multiplicador Padrão (1% de Bônus = 3.0 de Poder)
    private static final double POWER_SCALING = 3.0;

    /**
     * Calcula o valor de poder correspondente ao bônus percentual da skill.
     */
    public static double getModifierValue(SkillType type, int level) {
        // For example, a 5% bonus gives 15.0.
        int percent = type.getBonusPercent(level);
        return percent * POWER_SCALING;
    }
}
