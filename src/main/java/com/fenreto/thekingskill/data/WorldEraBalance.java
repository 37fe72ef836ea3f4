/*
 * Holds each era's tuning: multipliers for mob health, mob damage and boss health, and an elite
 * spawn chance, plus a display name and description. of builds the values for a given era from a
 * fixed table. Every multiplier and the chance rise with each era from GENESIS to APOCALYPSE.
 */
package com.fenreto.thekingskill.data;

public record WorldEraBalance(
        String displayName,
        String description,
        double mobHealthMultiplier,
        double mobDamageMultiplier,
        double bossHealthMultiplier,
        double eliteChance
) {

    /**
     * The switch expression covers every WorldEra, so adding an era without a case here fails to
     * compile, and a null era throws NullPointerException. Each call creates a new record, so
     * compare results with equals, not ==.
     */
    public static WorldEraBalance of(WorldEra era) {
        return switch (era) {
            // All multipliers at 1.00 leave the values they scale unchanged; only the elite chance
            // is non-zero.
            case GENESIS -> new WorldEraBalance(
                    "Genesis",
                    "A peaceful world where civilization begins.",
                    1.00D,
                    1.00D,
                    1.00D,
                    0.02D
            );

            case AWAKENING -> new WorldEraBalance(
                    "Awakening",
                    "Ancient forces begin to awaken beneath the earth.",
                    1.15D,
                    1.10D,
                    1.20D,
                    0.05D
            );

            case CORRUPTION -> new WorldEraBalance(
                    "Corruption",
                    "Darkness slowly spreads across the world.",
                    1.35D,
                    1.25D,
                    1.50D,
                    0.10D
            );

            case RUIN -> new WorldEraBalance(
                    "Ruin",
                    "The world becomes increasingly hostile.",
                    1.60D,
                    1.45D,
                    1.90D,
                    0.18D
            );

            case CATACLYSM -> new WorldEraBalance(
                    "Cataclysm",
                    "The balance of nature has collapsed.",
                    2.00D,
                    1.75D,
                    2.50D,
                    0.28D
            );

            // The largest values: boss health at 3.30 against mob health at 2.60, and elite chance
            // at 0.40, twenty times the GENESIS 0.02.
            case APOCALYPSE -> new WorldEraBalance(
                    "Apocalypse",
                    "Humanity faces its greatest challenge.",
                    2.60D,
                    2.10D,
                    3.30D,
                    0.40D
            );
        };
    }
}
