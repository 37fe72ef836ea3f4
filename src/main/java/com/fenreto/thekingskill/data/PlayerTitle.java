/*
 * Enumerates the titles a player can earn. Each title has a stable string id, a shown name, a
 * rarity tier and two text strings that say how it is earned and what it grants. The enum holds no
 * unlock or bonus logic: the requirement and bonus strings are display text only. byId turns a
 * stored id string back into its constant. Every constant from COMMON to EPIC says "Visual title
 * only.", while each LEGENDARY, MYTHIC and ANCIENT constant names a stat bonus, which matches
 * TitleRarity.hasBonus.
 */
package com.fenreto.thekingskill.data;

public enum PlayerTitle {

    /**
     * Constants are not grouped by rarity. From SURVIVOR_100_DAYS on, EPIC, LEGENDARY, MYTHIC and
     * ANCIENT entries appear again, so values() and any list built from it follow this declaration
     * order, not tier order.
     */
    FIRST_STEPS("first_steps", "First Steps", TitleRarity.COMMON, "Create or enter a world with TheKingSkill.", "Visual title only."),
    CAVE_WALKER("cave_walker", "Cave Walker", TitleRarity.COMMON, "Reach Mining Lv. 10.", "Visual title only."),
    SKILL_ADEPT("skill_adept", "Skill Adept", TitleRarity.UNCOMMON, "Reach Lv. 25 in any skill.", "Visual title only."),
    ELITE_HUNTER("elite_hunter", "Elite Hunter", TitleRarity.UNCOMMON, "Kill 1 special elite mob.", "Visual title only."),
    ELITE_SLAYER("elite_slayer", "Elite Slayer", TitleRarity.RARE, "Kill 10 special elite mobs.", "Visual title only."),
    BROKEN_SOUL("broken_soul", "Broken Soul", TitleRarity.RARE, "Die 10 times.", "Visual title only."),
    AWAKENED("awakened", "Awakened", TitleRarity.RARE, "Reach the Awakening Era.", "Visual title only."),
    BOSS_BREAKER("boss_breaker", "Boss Breaker", TitleRarity.EPIC, "Kill Dragon, Wither or Warden.", "Visual title only."),
    THREAT_SURVIVOR("threat_survivor", "Threat Survivor", TitleRarity.EPIC, "Reach 60% World Threat.", "Visual title only."),
    ELITE_BUTCHER("elite_butcher", "Elite Butcher", TitleRarity.EPIC, "Kill 25 special elite mobs.", "Visual title only."),
    SLEEPER_KING("sleeper_king", "Sleeper King", TitleRarity.EPIC, "Let the world remember an era advanced mostly by time or sleep.", "Visual title only."),
    BLADE_MASTER("blade_master", "Blade Master", TitleRarity.LEGENDARY, "Reach Swordsmanship Lv. 75.", "+3% Attack Damage while equipped."),
    MASTER_MINER("master_miner", "Master Miner", TitleRarity.LEGENDARY, "Reach Mining Lv. 75.", "+5% Block Break Speed while equipped."),
    IRON_SOUL("iron_soul", "Iron Soul", TitleRarity.LEGENDARY, "Reach Defense Lv. 75.", "+1 Armor while equipped."),
    CONQUEROR("conqueror", "Conqueror", TitleRarity.LEGENDARY, "Kill 5 bosses.", "+5% Attack Damage while equipped."),
    VOID_WALKER("void_walker", "Void Walker", TitleRarity.MYTHIC, "Use Void Step 100 times or reach Exploration Lv. 100.", "+3% Movement Speed while equipped."),
    CATASTROPHE_SURVIVOR("catastrophe_survivor", "Catastrophe Survivor", TitleRarity.MYTHIC, "Reach 90% World Threat.", "+2 Armor Toughness while equipped."),
    TRUE_MASTERY("true_mastery", "True Mastery", TitleRarity.MYTHIC, "Reach Lv. 100 in at least 3 skills.", "+2 Max Health while equipped."),
    ANCIENT_KING("ancient_king", "Ancient King", TitleRarity.ANCIENT, "Reach the Apocalypse Era.", "+4 Max Health while equipped."),
    CORRUPTED_PATH("corrupted_path", "Corrupted Path", TitleRarity.ANCIENT, "Let the world remember an era advanced under high Threat.", "+3 Armor Toughness while equipped."),
    SURVIVOR_100_DAYS("survivor_100_days", "Survivor", TitleRarity.EPIC, "Survive 100 Minecraft days without dying.", "Visual title only."),
    ELITE_HUNTER_100("elite_hunter_100", "Elite Executioner", TitleRarity.LEGENDARY, "Kill 100 special elite mobs.", "+4% Attack Damage while equipped."),
    CATACLYSM_CHALLENGER("cataclysm_challenger", "Cataclysm Challenger", TitleRarity.MYTHIC, "Reach maximum World Threat.", "+2 Armor Toughness while equipped."),
    PRIMORDIAL_MASTER("primordial_master", "Primordial Master", TitleRarity.MYTHIC, "Reach maximum level in any skill.", "+2 Max Health while equipped."),
    CORE_BEARER("core_bearer", "Core Bearer", TitleRarity.LEGENDARY, "Obtain the Primordial Core.", "+2 Max Health while equipped."),
    KING_OF_ERAS("king_of_eras", "King of Eras", TitleRarity.ANCIENT, "Reach the final Era.", "+6 Max Health while equipped.");

    /**
     * PlayerTitleData stores this string as the key under "unlocked" and as the "equipped" value.
     * Changing an existing id leaves saved unlocks and equipped titles pointing at no constant.
     */
    public final String id;
    public final String displayName;
    public final TitleRarity rarity;
    public final String requirement;
    public final String bonusDescription;

    /**
     * All five values are fixed per constant; the strings are shown as given and never parsed.
     */
    PlayerTitle(String id, String displayName, TitleRarity rarity, String requirement, String bonusDescription) {
        this.id = id;
        this.displayName = displayName;
        this.rarity = rarity;
        this.requirement = requirement;
        this.bonusDescription = bonusDescription;
    }

    /**
     * Linear scan over all constants. It returns null for an unknown id and for the empty string
     * that PlayerTitleData.getEquipped gives when nothing is equipped, because no constant has an
     * empty id. A null argument also gives null, because equals(null) is false, so callers must
     * check for null.
     */
    public static PlayerTitle byId(String id) {
        for (PlayerTitle title : values()) {
            if (title.id.equals(id)) return title;
        }
        return null;
    }
}
