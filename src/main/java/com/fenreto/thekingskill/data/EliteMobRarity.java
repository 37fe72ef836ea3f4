/*
 * Five elite tiers, from ELITE to ANCIENT. Each has a chat prefix, a ChatFormatting colour, and
 * health, damage and speed multipliers that grow at every step.
 */
package com.fenreto.thekingskill.data;

import net.minecraft.ChatFormatting;

public enum EliteMobRarity {

    ELITE(
            "\u2726 Elite",
            ChatFormatting.AQUA,
            1.50D,
            1.25D,
            1.05D
    ),

    RARE(
            "\u2605 Rare",
            ChatFormatting.BLUE,
            2.00D,
            1.60D,
            1.08D
    ),

    LEGENDARY(
            "\u272a Legendary",
            ChatFormatting.GOLD,
            3.00D,
            2.20D,
            1.12D
    ),

    MYTHIC(
            "\u2739 Mythic",
            ChatFormatting.LIGHT_PURPLE,
            4.50D,
            3.00D,
            1.16D
    ),

    /**
     * Top tier: health scales sevenfold while speed reaches only 1.20, and every tier keeps its
     * speed factor far below its health factor.
     */
    ANCIENT(
            "\u2620 Ancient",
            ChatFormatting.DARK_RED,
            7.00D,
            4.50D,
            1.20D
    );

    /**
     * A symbol escape followed by the tier word.
     */
    public final String prefix;
    public final ChatFormatting color;

    public final double healthMultiplier;
    public final double damageMultiplier;
    public final double speedMultiplier;

    EliteMobRarity(
            String prefix,
            ChatFormatting color,
            double healthMultiplier,
            double damageMultiplier,
            double speedMultiplier
    ) {
        this.prefix = prefix;
        this.color = color;

        this.healthMultiplier = healthMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.speedMultiplier = speedMultiplier;
    }

}
