/*
 * Gathers translation keys as string constants grouped by feature: the Lord King messages, era
 * names and descriptions, the world-progress panel and threat levels. Other code refers to a key
 * through its constant rather than repeating the literal, so renaming a key means changing one
 * value here and the matching entry in the language files. The class holds only constants and
 * cannot be created. Each value is a lookup key, not display text; when it is passed to
 * Component.translatable, a key with no language entry shows up as the raw key string.
 */
package com.fenreto.thekingskill.localization;

/**
 * CENTRALIZED LANGUAGE KEYS
 */
public final class ModLang {

    /**
     * The private constructor stops instances being made.
     */
    private ModLang() {
    }

    // =========================================================
    // LORD KING
    // =========================================================

    public static final String LORD_KING_TITLE =
            "lordking.thekingskill.title";

    /**
     * Keys follow a feature.thekingskill.name pattern, so each group shares one prefix, such as
     * lordking.thekingskill for this group.
     */
    public static final String LORD_KING_SUBTITLE =
            "lordking.thekingskill.subtitle";

    public static final String LORD_KING_LINE_1 =
            "lordking.thekingskill.line1";

    public static final String LORD_KING_LINE_2 =
            "lordking.thekingskill.line2";

    public static final String LORD_KING_FADED =
            "lordking.thekingskill.faded";

    /**
     * The three bonus keys are separate entries, so each bonus line is translated on its own.
     */
    public static final String LORD_KING_XP_BONUS =
            "lordking.thekingskill.xp_bonus";

    public static final String LORD_KING_DAMAGE_BONUS =
            "lordking.thekingskill.damage_bonus";

    public static final String LORD_KING_DEFENSE_BONUS =
            "lordking.thekingskill.defense_bonus";

    // =========================================================
    // NEW ERA
    // =========================================================

    public static final String ERA_NEW_TITLE =
            "era.thekingskill.new_era_title";

    /**
     * The chat message is split into two keys, each of which needs its own entry in every language
     * file.
     */
    public static final String ERA_NEW_CHAT_1 =
            "era.thekingskill.new_era_chat_1";

    public static final String ERA_NEW_CHAT_2 =
            "era.thekingskill.new_era_chat_2";

    /**
     * There are six era name keys, each paired below with a description key.
     */
    public static final String ERA_GENESIS =
            "era.thekingskill.genesis";

    public static final String ERA_AWAKENING =
            "era.thekingskill.awakening";

    public static final String ERA_CORRUPTION =
            "era.thekingskill.corruption";

    public static final String ERA_RUIN =
            "era.thekingskill.ruin";

    public static final String ERA_CATACLYSM =
            "era.thekingskill.cataclysm";

    public static final String ERA_APOCALYPSE =
            "era.thekingskill.apocalypse";

    // =========================================================
    // ERA DESCRIPTIONS
    // =========================================================

    public static final String ERA_GENESIS_DESC =
            "era.thekingskill.genesis.desc";

    /**
     * Each description key is its era name key with .desc added, so era.thekingskill.genesis pairs
     * with era.thekingskill.genesis.desc; renaming one of them does not rename the other.
     */
    public static final String ERA_AWAKENING_DESC =
            "era.thekingskill.awakening.desc";

    public static final String ERA_CORRUPTION_DESC =
            "era.thekingskill.corruption.desc";

    public static final String ERA_RUIN_DESC =
            "era.thekingskill.ruin.desc";

    public static final String ERA_CATACLYSM_DESC =
            "era.thekingskill.cataclysm.desc";

    public static final String ERA_APOCALYPSE_DESC =
            "era.thekingskill.apocalypse.desc";

    // =========================================================
    // WORLD PROGRESS
    // =========================================================

    public static final String WORLD_PROGRESS_TITLE =
            "worldprogress.thekingskill.title";

    /**
     * These keys label the rows of the world-progress panel; the values shown beside them come
     * from the calling code.
     */
    public static final String WORLD_PROGRESS_ERA_PROGRESS =
            "worldprogress.thekingskill.era_progress";

    public static final String WORLD_PROGRESS_THREAT =
            "worldprogress.thekingskill.threat";

    public static final String WORLD_PROGRESS_THREAT_STATUS =
            "worldprogress.thekingskill.threat_status";

    public static final String WORLD_PROGRESS_NEXT_ERA =
            "worldprogress.thekingskill.next_era";

    public static final String WORLD_PROGRESS_MOB_HEALTH =
            "worldprogress.thekingskill.mob_health";

    public static final String WORLD_PROGRESS_MOB_DAMAGE =
            "worldprogress.thekingskill.mob_damage";

    public static final String WORLD_PROGRESS_BOSS_HEALTH =
            "worldprogress.thekingskill.boss_health";

    public static final String WORLD_PROGRESS_ELITE_CHANCE =
            "worldprogress.thekingskill.elite_chance";

    // =========================================================
    // THREAT
    // =========================================================

    public static final String THREAT_CALM =
            "threat.thekingskill.calm";

    public static final String THREAT_UNSTABLE =
            "threat.thekingskill.unstable";

    public static final String THREAT_DANGEROUS =
            "threat.thekingskill.dangerous";

    public static final String THREAT_CHAOS =
            "threat.thekingskill.chaos";

    public static final String THREAT_CATASTROPHIC =
            "threat.thekingskill.catastrophic";
}
