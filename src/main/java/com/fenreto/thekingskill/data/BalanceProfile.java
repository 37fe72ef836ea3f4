/*
 * Two fixed profiles, each pairing a display label with multipliers for mob health, mob damage,
 * boss health and era progress.
 */
package com.fenreto.thekingskill.data;

public enum BalanceProfile {

    VANILLA("Vanilla", 1.0, 1.0, 1.0, 1.0),
    /**
     * Every VANILLA factor is 1.0, the neutral baseline; MODPACK raises all four, boss health the
     * most at 2.0.
     */
    MODPACK("Modpack", 1.8, 1.45, 2.0, 1.6);

    public final String displayName;
    public final double mobHealthMultiplier;
    public final double mobDamageMultiplier;
    public final double bossHealthMultiplier;
    public final double eraProgressMultiplier;

    BalanceProfile(
            String displayName,
            double mobHealthMultiplier,
            double mobDamageMultiplier,
            double bossHealthMultiplier,
            double eraProgressMultiplier
    ) {
        this.displayName = displayName;
        this.mobHealthMultiplier = mobHealthMultiplier;
        this.mobDamageMultiplier = mobDamageMultiplier;
        this.bossHealthMultiplier = bossHealthMultiplier;
        this.eraProgressMultiplier = eraProgressMultiplier;
    }

}
