/*
 * Defines the rarity tiers titles use. Each tier has a display name, a packed color int, a chat
 * formatting color, and a flag saying whether titles of that tier give a stat bonus.
 */
package com.fenreto.thekingskill.data;

import net.minecraft.ChatFormatting;

public enum TitleRarity {

    COMMON("Common", -4279085, ChatFormatting.GRAY, false),
    UNCOMMON("Uncommon", -11141223, ChatFormatting.GREEN, false),
    RARE("Rare", -11151105, ChatFormatting.AQUA, false),
    EPIC("Epic", -4035585, ChatFormatting.DARK_PURPLE, false),
    LEGENDARY("Legendary", -19641, ChatFormatting.GOLD, true),
    MYTHIC("Mythic", -39220, ChatFormatting.LIGHT_PURPLE, true),
    ANCIENT("Ancient", -5628386, ChatFormatting.DARK_RED, true);

    public final String displayName;
    /**
     * Stored as a signed int; the raw values are kept exactly as written.
     */
    public final int color;
    public final ChatFormatting formatting;
    /**
     * True only for LEGENDARY, MYTHIC and ANCIENT. This matches PlayerTitle, where only those
     * tiers' bonus text names a stat.
     */
    public final boolean hasBonus;

    TitleRarity(String displayName, int color, ChatFormatting formatting, boolean hasBonus) {
        this.displayName = displayName;
        this.color = color;
        this.formatting = formatting;
        this.hasBonus = hasBonus;
    }
}
