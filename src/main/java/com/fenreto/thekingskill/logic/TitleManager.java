/*
 * Tracks player titles on the server. Each record method bumps a counter in the per-level
 * PlayerTitleData, then evaluateAndSync runs four steps: it checks every unlock threshold,
 * re-applies the equipped title's attribute bonus, moves the player into a scoreboard team whose
 * prefix shows the title, and sends the unlocked ids and equipped id to the client. equipTitle
 * accepts only titles the player has unlocked and then runs the same bonus, team and sync steps.
 * Bonuses use fixed modifier ids, and all six are cleared before one is added, so this class keeps
 * at most one title bonus on a player.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.PlayerTitle;
import com.fenreto.thekingskill.data.PlayerTitleData;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.data.WorldMemoryType;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.item.ModItems;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SyncTitlesPacket;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class TitleManager {
    /**
     * With the enum ordinal appended, this names one team per title. removeFromTitleTeams builds
     * the same names to find them, so reordering PlayerTitle changes which team each title uses.
     */
    private static final String TITLE_TEAM_PREFIX = "tks_t_";

    private TitleManager() {}

    /**
     * Several titles share one modifier id (attack damage for three titles, max health for five,
     * toughness for three), so a title's bonus replaces the previous one on that attribute instead
     * of adding to it.
     */
    private static final ResourceLocation BONUS_ATTACK_DAMAGE = id("title_attack_damage");
    private static final ResourceLocation BONUS_MINING_SPEED = id("title_mining_speed");
    private static final ResourceLocation BONUS_ARMOR = id("title_armor");
    private static final ResourceLocation BONUS_MOVEMENT_SPEED = id("title_movement_speed");
    private static final ResourceLocation BONUS_ARMOR_TOUGHNESS = id("title_armor_toughness");
    private static final ResourceLocation BONUS_MAX_HEALTH = id("title_max_health");

    /**
     * evaluateUnlocks runs before sync so any title unlocked in this call is already in the
     * packet; bonus and team steps read the equipped title, which unlocking does not change.
     */
    public static void evaluateAndSync(ServerPlayer player) {
        evaluateUnlocks(player);
        applyEquippedTitleBonus(player);
        applyScoreboardTitle(player);
        sync(player);
    }

    /**
     * Each condition is checked on its own with no early exit, so one call can unlock several
     * titles: if elite kills go from 0 to 10, both ELITE_HUNTER (>=1) and ELITE_SLAYER (>=10)
     * pass.
     */
    public static void evaluateUnlocks(ServerPlayer player) {
        PlayerTitleData data = PlayerTitleData.get(player.serverLevel());
        WorldSettingsData worldData = WorldSettingsData.get(player.serverLevel());
        java.util.UUID id = player.getUUID();

        // Granted with no condition, so any evaluation unlocks it.
        unlock(player, data, PlayerTitle.FIRST_STEPS);
        // skill() never returns less than 1, so an unset skill counts as level 1, never 0.
        if (skill(player, SkillType.MINERACAO) >= 10) unlock(player, data, PlayerTitle.CAVE_WALKER);
        if (highestSkill(player) >= 25) unlock(player, data, PlayerTitle.SKILL_ADEPT);

        if (data.getEliteKills(id) >= 1) unlock(player, data, PlayerTitle.ELITE_HUNTER);
        if (data.getEliteKills(id) >= 10) unlock(player, data, PlayerTitle.ELITE_SLAYER);
        if (data.getEliteKills(id) >= 25) unlock(player, data, PlayerTitle.ELITE_BUTCHER);
        if (data.getEliteKills(id) >= 100) unlock(player, data, PlayerTitle.ELITE_HUNTER_100);

        // recordDeath resets this counter, so it reaches 100 only through days recorded after the
        // last death.
        if (data.getSurvivalDays(id) >= 100) unlock(player, data, PlayerTitle.SURVIVOR_100_DAYS);

        if (data.getDeaths(id) >= 10) unlock(player, data, PlayerTitle.BROKEN_SOUL);
        if (worldData.getEra() >= 1) unlock(player, data, PlayerTitle.AWAKENED);

        if (data.getBossKills(id) >= 1) unlock(player, data, PlayerTitle.BOSS_BREAKER);
        if (data.getBossKills(id) >= 5) unlock(player, data, PlayerTitle.CONQUEROR);
        if (worldData.getWorldThreat() >= 60) unlock(player, data, PlayerTitle.THREAT_SURVIVOR);

        if (skill(player, SkillType.ESPADACHIM) >= 75) unlock(player, data, PlayerTitle.BLADE_MASTER);
        if (skill(player, SkillType.MINERACAO) >= 75) unlock(player, data, PlayerTitle.MASTER_MINER);
        if (skill(player, SkillType.DEFESA) >= 75) unlock(player, data, PlayerTitle.IRON_SOUL);
        // Either path is enough: 100 void uses, or an EXPLORACAO level of at least 100.
        if (data.getVoidUses(id) >= 100 || skill(player, SkillType.EXPLORACAO) >= 100) unlock(player, data, PlayerTitle.VOID_WALKER);

        if (worldData.getWorldThreat() >= 90) unlock(player, data, PlayerTitle.CATASTROPHE_SURVIVOR);
        if (worldData.getWorldThreat() >= 100) unlock(player, data, PlayerTitle.CATACLYSM_CHALLENGER);
        // Needs three separate skills at 100 or more; one very high skill does not count.
        if (countSkillsAtLeast(player, 100) >= 3) unlock(player, data, PlayerTitle.TRUE_MASTERY);
        if (highestSkill(player) >= 250) unlock(player, data, PlayerTitle.PRIMORDIAL_MASTER);

        if (hasPrimordialCore(player)) unlock(player, data, PlayerTitle.CORE_BEARER);
        // Reaching era 5 unlocks both titles in the same call.
        if (worldData.getEra() >= 5) {
            unlock(player, data, PlayerTitle.ANCIENT_KING);
            unlock(player, data, PlayerTitle.KING_OF_ERAS);
        }

        // World memory is a single value compared for equality, so one call unlocks at most one of
        // these two titles.
        if (worldData.getWorldMemory() == WorldMemoryType.SLEEPER_KING) {
            unlock(player, data, PlayerTitle.SLEEPER_KING);
        }
        if (worldData.getWorldMemory() == WorldMemoryType.CORRUPTED_PATH) {
            unlock(player, data, PlayerTitle.CORRUPTED_PATH);
        }
    }

    public static void recordEliteKill(ServerPlayer player) {
        PlayerTitleData.get(player.serverLevel()).addEliteKill(player.getUUID());
        evaluateAndSync(player);
    }

    public static void recordBossKill(ServerPlayer player) {
        PlayerTitleData.get(player.serverLevel()).addBossKill(player.getUUID());
        evaluateAndSync(player);
    }

    /**
     * The death is counted and survival days are reset before evaluation, so BROKEN_SOUL can
     * unlock in this call but SURVIVOR_100_DAYS cannot newly unlock.
     */
    public static void recordDeath(ServerPlayer player) {
        PlayerTitleData data = PlayerTitleData.get(player.serverLevel());
        data.addDeath(player.getUUID());
        data.resetSurvivalDays(player.getUUID());
        evaluateAndSync(player);
    }

    /**
     * worldDay goes to PlayerTitleData along with the player id; the survival count that the
     * 100-day check reads comes from there.
     */
    public static void recordSurvivalDay(ServerPlayer player, long worldDay) {
        PlayerTitleData.get(player.serverLevel()).addSurvivalDay(player.getUUID(), worldDay);
        evaluateAndSync(player);
    }

    public static void recordVoidUse(ServerPlayer player) {
        PlayerTitleData.get(player.serverLevel()).addVoidUse(player.getUUID());
        evaluateAndSync(player);
    }

    /**
     * A null, blank or "NONE" id (any case) is treated as unequip: no title id is stored, the
     * bonus and team are cleared, and an action-bar message is shown.
     */
    public static void equipTitle(ServerPlayer player, String titleId) {
        PlayerTitleData data = PlayerTitleData.get(player.serverLevel());
        if (titleId == null || titleId.isBlank() || "NONE".equalsIgnoreCase(titleId)) {
            data.equip(player.getUUID(), "");
            applyEquippedTitleBonus(player);
            applyScoreboardTitle(player);
            sync(player);
            player.displayClientMessage(net.minecraft.network.chat.Component.translatable("titles.thekingskill.unequipped_message"), true);
            return;
        }

        // An unknown id or a locked title changes nothing and shows no message, but still syncs so
        // the client gets the server's real state again.
        PlayerTitle title = PlayerTitle.byId(titleId);
        if (title == null) {
            sync(player);
            return;
        }
        if (!data.isUnlocked(player.getUUID(), title)) {
            sync(player);
            return;
        }
        data.equip(player.getUUID(), title.id);
        applyEquippedTitleBonus(player);
        applyScoreboardTitle(player);
        sync(player);
        player.displayClientMessage(net.minecraft.network.chat.Component.translatable(
                "titles.thekingskill.equipped_message",
                net.minecraft.network.chat.Component.translatable("title.thekingskill." + title.id)), true);
    }

    /**
     * Looks up the stored id through PlayerTitle.byId; callers treat a null result as no title
     * equipped.
     */
    public static PlayerTitle getEquippedTitle(ServerPlayer player) {
        PlayerTitleData data = PlayerTitleData.get(player.serverLevel());
        return PlayerTitle.byId(data.getEquipped(player.getUUID()));
    }

    /**
     * Unlocked ids are joined with commas; for example, ids "a" and "b" become "a,b" and no
     * unlocks become an empty list string.
     */
    public static void sync(ServerPlayer player) {
        PlayerTitleData data = PlayerTitleData.get(player.serverLevel());
        List<String> unlocked = data.getUnlockedIds(player.getUUID());
        String unlockedCsv = String.join(",", unlocked);
        String equipped = data.getEquipped(player.getUUID());
        ModNetwork.sendToPlayer(player, new SyncTitlesPacket(unlockedCsv, equipped));
    }

    /**
     * Clearing first means switching or unequipping leaves no old bonus. A title gets nothing if
     * its rarity has no bonus or if the switch does not list it.
     */
    public static void applyEquippedTitleBonus(ServerPlayer player) {
        removeAllTitleModifiers(player);
        PlayerTitle equipped = getEquippedTitle(player);
        if (equipped == null || !equipped.rarity.hasBonus) return;

        switch (equipped) {
            // ADD_MULTIPLIED_TOTAL scales the final value by 1 + amount: attack damage of 10
            // becomes 10.3 with 0.03.
            case BLADE_MASTER -> addMultiplied(player.getAttribute(Attributes.ATTACK_DAMAGE), BONUS_ATTACK_DAMAGE, 0.03D);
            case MASTER_MINER -> addMultiplied(player.getAttribute(Attributes.BLOCK_BREAK_SPEED), BONUS_MINING_SPEED, 0.05D);
            // ADD_VALUE adds a flat amount to the base before multipliers; here one armor point.
            case IRON_SOUL -> addValue(player.getAttribute(Attributes.ARMOR), BONUS_ARMOR, 1.0D);
            case CONQUEROR -> addMultiplied(player.getAttribute(Attributes.ATTACK_DAMAGE), BONUS_ATTACK_DAMAGE, 0.05D);
            case VOID_WALKER -> addMultiplied(player.getAttribute(Attributes.MOVEMENT_SPEED), BONUS_MOVEMENT_SPEED, 0.03D);
            case CATASTROPHE_SURVIVOR -> addValue(player.getAttribute(Attributes.ARMOR_TOUGHNESS), BONUS_ARMOR_TOUGHNESS, 2.0D);
            // Max health is counted in half hearts, so 2.0 is one extra heart and KING_OF_ERAS's
            // 6.0 is three.
            case TRUE_MASTERY -> addValue(player.getAttribute(Attributes.MAX_HEALTH), BONUS_MAX_HEALTH, 2.0D);
            case ANCIENT_KING -> addValue(player.getAttribute(Attributes.MAX_HEALTH), BONUS_MAX_HEALTH, 4.0D);
            case CORRUPTED_PATH -> addValue(player.getAttribute(Attributes.ARMOR_TOUGHNESS), BONUS_ARMOR_TOUGHNESS, 3.0D);
            case ELITE_HUNTER_100 -> addMultiplied(player.getAttribute(Attributes.ATTACK_DAMAGE), BONUS_ATTACK_DAMAGE, 0.04D);
            case CATACLYSM_CHALLENGER -> addValue(player.getAttribute(Attributes.ARMOR_TOUGHNESS), BONUS_ARMOR_TOUGHNESS, 2.0D);
            case PRIMORDIAL_MASTER -> addValue(player.getAttribute(Attributes.MAX_HEALTH), BONUS_MAX_HEALTH, 2.0D);
            case CORE_BEARER -> addValue(player.getAttribute(Attributes.MAX_HEALTH), BONUS_MAX_HEALTH, 2.0D);
            case KING_OF_ERAS -> addValue(player.getAttribute(Attributes.MAX_HEALTH), BONUS_MAX_HEALTH, 6.0D);
            default -> {
            }
        }
    }

    /**
     * The player leaves every title team before joining the new one, so they are in at most one
     * title team; with no equipped title, they end in none.
     */
    public static void applyScoreboardTitle(ServerPlayer player) {
        PlayerTitle equipped = getEquippedTitle(player);
        Scoreboard scoreboard = player.serverLevel().getScoreboard();
        String playerName = player.getScoreboardName();

        removeFromTitleTeams(scoreboard, playerName);
        if (equipped == null) {
            return;
        }

        // One team per title, named by ordinal; for example, ordinal 3 gives "tks_t_3".
        String teamName = TITLE_TEAM_PREFIX + equipped.ordinal();
        PlayerTeam team = scoreboard.getPlayerTeam(teamName);
        if (team == null) {
            team = scoreboard.addPlayerTeam(teamName);
        }
        // Colour and prefix are rewritten on every call, so an existing team always shows the
        // current rarity colour and translated title.
        team.setColor(equipped.rarity.formatting);
        team.setPlayerPrefix(net.minecraft.network.chat.Component.literal("[")
                .append(net.minecraft.network.chat.Component.translatable("title.thekingskill." + equipped.id))
                .append("] ")
                .withStyle(equipped.rarity.formatting));
        // Allows friendly fire, so players who share a title can still hurt each other.
        team.setAllowFriendlyFire(true);
        team.setSeeFriendlyInvisibles(false);
        scoreboard.addPlayerToTeam(playerName, team);
    }

    /**
     * Which team the player was in is not stored, so every title's team is checked.
     */
    private static void removeFromTitleTeams(Scoreboard scoreboard, String playerName) {
        for (PlayerTitle title : PlayerTitle.values()) {
            PlayerTeam team = scoreboard.getPlayerTeam(TITLE_TEAM_PREFIX + title.ordinal());
            if (team != null && team.getPlayers().contains(playerName)) {
                scoreboard.removePlayerFromTeam(playerName, team);
            }
        }
    }

    /**
     * The chat message (false means chat, not action bar) appears only when data.unlock returns
     * true. The result is returned, but evaluateUnlocks ignores it.
     */
    private static boolean unlock(ServerPlayer player, PlayerTitleData data, PlayerTitle title) {
        boolean unlocked = data.unlock(player.getUUID(), title);
        if (unlocked) {
            player.displayClientMessage(net.minecraft.network.chat.Component.translatable(
                    "titles.thekingskill.unlocked_message",
                    net.minecraft.network.chat.Component.translatable("title.thekingskill." + title.id)
                            .withStyle(title.rarity.formatting)), false);
        }
        return unlocked;
    }

    /**
     * Checks only the main inventory list, so a core in an armor or offhand slot does not count.
     */
    private static boolean hasPrimordialCore(ServerPlayer player) {
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.getItem() == ModItems.NUCLEO_PRIMORDIAL.get()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skill levels are read from the player's persistent NBT under the enum constant's name;
     * getInt returns 0 for a missing key, which the max raises to 1.
     */
    private static int skill(ServerPlayer player, SkillType skill) {
        return Math.max(1, player.getPersistentData().getInt(skill.name()));
    }

    /**
     * Starts at 1 to match skill()'s floor, so the result is at least 1 even if SkillType had no
     * constants.
     */
    private static int highestSkill(ServerPlayer player) {
        int highest = 1;
        for (SkillType skill : SkillType.values()) {
            highest = Math.max(highest, skill(player, skill));
        }
        return highest;
    }

    /**
     * Each skill is counted once if it meets the level; for example, levels 120, 100 and 99 with
     * level 100 give 2.
     */
    private static int countSkillsAtLeast(ServerPlayer player, int level) {
        int count = 0;
        for (SkillType skill : SkillType.values()) {
            if (skill(player, skill) >= level) count++;
        }
        return count;
    }

    /**
     * Removes all six title ids, whichever title added them, so a later addMultiplied or addValue
     * starts clean.
     */
    private static void removeAllTitleModifiers(ServerPlayer player) {
        remove(player.getAttribute(Attributes.ATTACK_DAMAGE), BONUS_ATTACK_DAMAGE);
        remove(player.getAttribute(Attributes.BLOCK_BREAK_SPEED), BONUS_MINING_SPEED);
        remove(player.getAttribute(Attributes.ARMOR), BONUS_ARMOR);
        remove(player.getAttribute(Attributes.MOVEMENT_SPEED), BONUS_MOVEMENT_SPEED);
        remove(player.getAttribute(Attributes.ARMOR_TOUGHNESS), BONUS_ARMOR_TOUGHNESS);
        remove(player.getAttribute(Attributes.MAX_HEALTH), BONUS_MAX_HEALTH);
    }

    /**
     * Any old modifier with this id is removed before adding, because adding a second permanent
     * modifier with the same id to one attribute instance would fail.
     */
    private static void addMultiplied(net.minecraft.world.entity.ai.attributes.AttributeInstance instance,
                                      ResourceLocation id,
                                      double amount) {
        // Skips quietly when the player has no instance of this attribute.
        if (instance == null) return;
        if (instance.hasModifier(id)) {
            instance.removeModifier(id);
        }
        instance.addPermanentModifier(new AttributeModifier(
                id,
                amount,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void addValue(net.minecraft.world.entity.ai.attributes.AttributeInstance instance,
                                 ResourceLocation id,
                                 double amount) {
        if (instance == null) return;
        if (instance.hasModifier(id)) {
            instance.removeModifier(id);
        }
        instance.addPermanentModifier(new AttributeModifier(
                id,
                amount,
                AttributeModifier.Operation.ADD_VALUE));
    }

    private static void remove(net.minecraft.world.entity.ai.attributes.AttributeInstance instance, ResourceLocation id) {
        if (instance != null && instance.hasModifier(id)) {
            instance.removeModifier(id);
        }
    }

    /**
     * Every title modifier id uses the "thekingskill" namespace, so ids here cannot clash with
     * other namespaces' modifiers.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("thekingskill", path);
    }
}
