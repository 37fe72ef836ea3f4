/*
 * Turns mobs into elites of one of five rarities, stores the result in persistent data, scales
 * their base stats and makes them glow in a rarity-colored scoreboard team. tryApplyElite is the
 * entry point. It skips mobs already tagged and three boss types, then rolls a rarity from a
 * threat-driven table for non-animals or a separate table for animals. It tags and scales the mob,
 * heals it to its new maximum, and for non-animals hands off to EliteArmorManager and
 * EliteTotemManager. refreshGlow rebuilds the glow and team from the stored rarity, and the level
 * scoreboard teams are created on first use.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * 精英生物系统。
 *
 * 包含：
 * - 精英生物稀有度
 * - 移除精英头衔
 * - 给精英生物加轮廓光
 * - 把精英生物写入 Minecraft Team
 */
public class EliteMobManager {

    /**
     * Persistent-data flag read by isElite and checked first in tryApplyElite, so a tagged mob is
     * never rolled or scaled a second time.
     */
    public static final String ELITE_TAG = "thekingskill_elite_mob";
    /**
     * Holds the enum constant's name; getRarity parses it back.
     */
    public static final String ELITE_RARITY_TAG = "thekingskill_elite_rarity";

    /**
     * Scoreboard team names, one per rarity; the team color sets the color of the glowing outline.
     */
    public static final String TEAM_ELITE = "tks_elite";
    public static final String TEAM_RARE = "tks_rare";
    public static final String TEAM_LEGENDARY = "tks_legendary";
    public static final String TEAM_MYTHIC = "tks_mythic";
    public static final String TEAM_ANCIENT = "tks_ancient";

    public static void tryApplyElite(Mob mob, ServerLevel level) {
        // Without this guard, each call would multiply the mob's base attributes again.
        if (mob.getPersistentData().getBoolean(ELITE_TAG)) {
            return;
        }

        if (isBoss(mob.getType())) {
            return;
        }

        EliteMobRarity rarity = rollRarity(level, mob);

        if (rarity == null) {
            return;
        }

        // Tags are written only after a rarity is rolled, so a mob that rolls nothing stays
        // untagged and can be rolled again on a later call.
        mob.getPersistentData().putBoolean(ELITE_TAG, true);
        mob.getPersistentData().putString(ELITE_RARITY_TAG, rarity.name());

        // Multiplies base values, e.g. base health 20 with a multiplier of 1.5 becomes 30; a
        // missing attribute is skipped.
        scaleAttribute(mob, Attributes.MAX_HEALTH, rarity.healthMultiplier);
        scaleAttribute(mob, Attributes.ATTACK_DAMAGE, rarity.damageMultiplier);
        scaleAttribute(mob, Attributes.MOVEMENT_SPEED, rarity.speedMultiplier);

        // Raising max health does not raise current health, so the mob is healed to the new
        // maximum here.
        AttributeInstance maxHealth = mob.getAttribute(Attributes.MAX_HEALTH);

        if (maxHealth != null) {
            mob.setHealth((float) maxHealth.getValue());
        }

        mob.setCustomName(null);
        mob.setCustomNameVisible(false);

        mob.setGlowingTag(true);
        applyGlowTeam(mob, level, rarity);

        // Animals get a rarity, stats and glow but no armor or totem.
        if (!(mob instanceof Animal)) {
            EliteArmorManager.applyArmor(mob, level, rarity);
            EliteTotemManager.tryGiveTotem(mob, level, rarity);
        }
    }

    public static boolean isElite(Mob mob) {
        return mob.getPersistentData().getBoolean(ELITE_TAG);
    }

    public static EliteMobRarity getRarity(Mob mob) {
        // A missing tag reads as an empty string, and any name that is not a constant makes
        // valueOf throw, so such mobs fall back to ELITE.
        String raw = mob.getPersistentData().getString(ELITE_RARITY_TAG);

        try {
            return EliteMobRarity.valueOf(raw);
        } catch (Exception ignored) {
            return EliteMobRarity.ELITE;
        }
    }

    /**
     * Does nothing for non-elite mobs; for elites it reapplies glow and team membership from the
     * stored rarity.
     */
    public static void refreshGlow(Mob mob, ServerLevel level) {
        if (!isElite(mob)) {
            return;
        }

        mob.setCustomName(null);
        mob.setCustomNameVisible(false);
        mob.setGlowingTag(true);
        applyGlowTeam(mob, level, getRarity(mob));
    }

    /**
     * The mob's UUID string is its scoreboard entry. The team is created if absent, and its color
     * and flags are set again on every call.
     */
    private static void applyGlowTeam(Mob mob, ServerLevel level, EliteMobRarity rarity) {
        Scoreboard scoreboard = level.getScoreboard();
        String entityName = mob.getStringUUID();
        String teamName = getTeamName(rarity);

        PlayerTeam team = scoreboard.getPlayerTeam(teamName);

        if (team == null) {
            team = scoreboard.addPlayerTeam(teamName);
        }

        team.setColor(getTeamColor(rarity));
        team.setSeeFriendlyInvisibles(false);
        team.setAllowFriendlyFire(true);

        PlayerTeam oldTeam = scoreboard.getPlayersTeam(entityName);

        // Removal from a different team happens only after confirming the mob is listed in it.
        if (oldTeam != null && oldTeam != team && oldTeam.getPlayers().contains(entityName)) {
            scoreboard.removePlayerFromTeam(entityName, oldTeam);
        }

        // Re-reads membership after any removal and adds the mob only if it is not already in the
        // target team, so repeated calls leave it in place.
        PlayerTeam nowTeam = scoreboard.getPlayersTeam(entityName);

        if (nowTeam != team) {
            if (nowTeam != null && nowTeam.getPlayers().contains(entityName)) {
                scoreboard.removePlayerFromTeam(entityName, nowTeam);
            }

            scoreboard.addPlayerToTeam(entityName, team);
        }
    }

    /**
     * This switch has no default, so it must cover every EliteMobRarity constant; a new constant
     * would fail to compile until a team is added here.
     */
    private static String getTeamName(EliteMobRarity rarity) {
        return switch (rarity) {
            case ELITE -> TEAM_ELITE;
            case RARE -> TEAM_RARE;
            case LEGENDARY -> TEAM_LEGENDARY;
            case MYTHIC -> TEAM_MYTHIC;
            case ANCIENT -> TEAM_ANCIENT;
        };
    }

    private static ChatFormatting getTeamColor(EliteMobRarity rarity) {
        return switch (rarity) {
            case ELITE -> ChatFormatting.GREEN;
            case RARE -> ChatFormatting.AQUA;
            case LEGENDARY -> ChatFormatting.GOLD;
            case MYTHIC -> ChatFormatting.LIGHT_PURPLE;
            case ANCIENT -> ChatFormatting.DARK_RED;
        };
    }

    private static EliteMobRarity rollRarity(ServerLevel level, Mob mob) {
        if (mob instanceof Animal animal) {
            return rollPassiveRarity(level, animal);
        }

        return rollHostileRarity(level);
    }

    /**
     * Works in two stages: a gate decides whether the mob becomes elite at all, then one roll
     * picks the tier.
     */
    private static EliteMobRarity rollHostileRarity(ServerLevel level) {
        WorldSettingsData settings = WorldSettingsData.get(level);

        double eliteChance = WorldThreatManager.getEliteSpawnChance(level);

        if (settings.getBalanceProfile() == BalanceProfile.MODPACK) {
            // Example: a base chance of 0.40 becomes 0.54 under MODPACK, while 0.50 would become
            // 0.675 and is capped at 0.65.
            eliteChance = Math.min(0.65D, eliteChance * 1.35D);
        }

        if (level.random.nextDouble() > eliteChance) {
            return null;
        }

        int threat = settings.getWorldThreat();
        double difficultyPower = settings.getDifficulty().threatMultiplier;

        double modpackRare = 1.0D;
        double modpackLegendary = 1.0D;
        double modpackMythic = 1.0D;
        double modpackAncient = 1.0D;

        if (settings.getBalanceProfile() == BalanceProfile.MODPACK) {
            modpackRare = 1.20D;
            modpackLegendary = 1.30D;
            modpackMythic = 1.40D;
            modpackAncient = 1.50D;
        }

        // A single roll is compared against cumulative bands, rarest first. Tiers unlock at threat
        // 90, 70, 45 and 20, so below threat 20 every mob that passes the gate is ELITE.
        double roll = level.random.nextDouble();

        double ancientChance = threat >= 90
                ? 0.020D * difficultyPower * modpackAncient
                : 0.0D;

        double mythicChance = threat >= 70
                ? 0.050D * difficultyPower * modpackMythic
                : 0.0D;

        double legendaryChance = threat >= 45
                ? 0.100D * difficultyPower * modpackLegendary
                : 0.0D;

        double rareChance = threat >= 20
                ? 0.250D * difficultyPower * modpackRare
                : 0.0D;

        // Example outside MODPACK at threat 75 with difficultyPower 1: the bands are 0, 0.05, 0.15
        // and 0.40, so a roll of 0.12 gives LEGENDARY and a roll of 0.5 gives ELITE.
        if (roll < ancientChance) {
            return EliteMobRarity.ANCIENT;
        }

        if (roll < ancientChance + mythicChance) {
            return EliteMobRarity.MYTHIC;
        }

        if (roll < ancientChance + mythicChance + legendaryChance) {
            return EliteMobRarity.LEGENDARY;
        }

        if (roll < ancientChance + mythicChance + legendaryChance + rareChance) {
            return EliteMobRarity.RARE;
        }

        return EliteMobRarity.ELITE;
    }

    /**
     * Animals have no separate gate: one roll either lands in a band or returns null.
     */
    private static EliteMobRarity rollPassiveRarity(ServerLevel level, Animal animal) {
        WorldSettingsData settings = WorldSettingsData.get(level);

        double modpack = settings.getBalanceProfile() == BalanceProfile.MODPACK ? 1.25D : 1.0D;
        double roll = level.random.nextDouble();

        // Babies ignore threat and can only become RARE (0.5%) or ELITE (a further 1.5%), each
        // scaled by the MODPACK factor.
        if (animal.isBaby()) {
            double rare = 0.005D * modpack;
            double elite = 0.015D * modpack;

            if (roll < rare) {
                return EliteMobRarity.RARE;
            }

            if (roll < rare + elite) {
                return EliteMobRarity.ELITE;
            }

            return null;
        }

        int threat = settings.getWorldThreat();

        // Example outside MODPACK at threat 50: the bands add up to 0 + 0 + 0.0005 + 0.01 + 0.03,
        // so about 4.05% of adult animals become elite.
        double ancientChance = threat >= 85 ? 0.00002D * modpack : 0.0D;
        double mythicChance = threat >= 65 ? 0.00010D * modpack : 0.0D;
        double legendaryChance = threat >= 40 ? 0.00050D * modpack : 0.0D;
        double rareChance = 0.0100D * modpack;
        double eliteChance = 0.0300D * modpack;

        if (roll < ancientChance) {
            return EliteMobRarity.ANCIENT;
        }

        if (roll < ancientChance + mythicChance) {
            return EliteMobRarity.MYTHIC;
        }

        if (roll < ancientChance + mythicChance + legendaryChance) {
            return EliteMobRarity.LEGENDARY;
        }

        if (roll < ancientChance + mythicChance + legendaryChance + rareChance) {
            return EliteMobRarity.RARE;
        }

        if (roll < ancientChance + mythicChance + legendaryChance + rareChance + eliteChance) {
            return EliteMobRarity.ELITE;
        }

        return null;
    }

    /**
     * These three entity types are never made elite.
     */
    private static boolean isBoss(EntityType<?> type) {
        return type == EntityType.ENDER_DRAGON
                || type == EntityType.WITHER
                || type == EntityType.WARDEN;
    }

    /**
     * Changes the base value, so attribute modifiers applied elsewhere still stack on top of the
     * scaled base.
     */
    private static void scaleAttribute(Mob mob, Holder<Attribute> attribute, double multiplier) {
        AttributeInstance instance = mob.getAttribute(attribute);

        if (instance == null) {
            return;
        }

        instance.setBaseValue(instance.getBaseValue() * multiplier);
    }
}
