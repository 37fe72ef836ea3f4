/*
 * Keeps per-player title state in one world-saved NBT compound keyed by UUID string. Each player
 * entry holds the unlocked title ids, the equipped id, and counters for elite kills, boss kills,
 * deaths, void uses and survival days. Every public accessor goes through getOrCreatePlayer, so
 * even a read adds an empty entry for an unseen player. Mutators call setDirty so the game's data
 * storage writes the compound back. get resolves one shared instance from the overworld's storage,
 * and save and load round-trip the whole compound under "players".
 */
package com.fenreto.thekingskill.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class PlayerTitleData extends SavedData {

    /**
     * Maps UUID string to that player's compound. load replaces this reference with the saved
     * compound.
     */
    private CompoundTag players = new CompoundTag();

    /**
     * getCompound returns the stored tag itself, so callers edit players directly through the
     * returned tag and never need to put it back.
     */
    private CompoundTag getOrCreatePlayer(UUID uuid) {
        String id = uuid.toString();

        // Checking for TAG_COMPOUND also replaces a key that holds some other tag type with a
        // fresh empty compound.
        if (!players.contains(id, Tag.TAG_COMPOUND)) {
            players.put(id, new CompoundTag());
        }

        return players.getCompound(id);
    }

    /**
     * "unlocked" holds one boolean per title id. Only true is ever written, so the key set is the
     * unlocked set.
     */
    private CompoundTag getOrCreateUnlocked(CompoundTag playerTag) {
        if (!playerTag.contains("unlocked", Tag.TAG_COMPOUND)) {
            playerTag.put("unlocked", new CompoundTag());
        }

        return playerTag.getCompound("unlocked");
    }

    public boolean unlock(UUID uuid, PlayerTitle title) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);
        CompoundTag unlocked = getOrCreateUnlocked(playerTag);

        // getBoolean reads a missing key as false. A title therefore unlocks once: a repeat call
        // returns false and does not mark the data dirty.
        if (unlocked.getBoolean(title.id)) {
            return false;
        }

        unlocked.putBoolean(title.id, true);
        setDirty();
        return true;
    }

    /**
     * No setDirty here, even when empty compounds were just added. Those compounds are saved only
     * when some mutator marks the data dirty.
     */
    public boolean isUnlocked(UUID uuid, PlayerTitle title) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);
        CompoundTag unlocked = getOrCreateUnlocked(playerTag);

        return unlocked.getBoolean(title.id);
    }

    /**
     * Returns a new list of the raw keys. An id that no longer matches any PlayerTitle constant is
     * still returned, and PlayerTitle.byId gives null for it.
     */
    public List<String> getUnlockedIds(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);
        CompoundTag unlocked = getOrCreateUnlocked(playerTag);

        return new ArrayList<>(unlocked.getAllKeys());
    }

    /**
     * Returns "" when nothing was ever equipped, because getString defaults a missing key to the
     * empty string.
     */
    public String getEquipped(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);
        return playerTag.getString("equipped");
    }

    /**
     * null is stored as "", so a cleared title and a never-equipped title look the same. The id is
     * not checked against the unlocked titles.
     */
    public void equip(UUID uuid, String titleId) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);
        playerTag.putString("equipped", titleId == null ? "" : titleId);
        setDirty();
    }

    public int getEliteKills(UUID uuid) {
        return getOrCreatePlayer(uuid).getInt("eliteKills");
    }

    /**
     * The five counters share this pattern: a missing key reads as 0, so the first call stores and
     * returns 1. Each call returns the count after the increment.
     */
    public int addEliteKill(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);

        int value = playerTag.getInt("eliteKills") + 1;
        playerTag.putInt("eliteKills", value);
        setDirty();

        return value;
    }

    public int getBossKills(UUID uuid) {
        return getOrCreatePlayer(uuid).getInt("bossKills");
    }

    public int addBossKill(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);

        int value = playerTag.getInt("bossKills") + 1;
        playerTag.putInt("bossKills", value);
        setDirty();

        return value;
    }

    public int getDeaths(UUID uuid) {
        return getOrCreatePlayer(uuid).getInt("deaths");
    }

    public int addDeath(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);

        int value = playerTag.getInt("deaths") + 1;
        playerTag.putInt("deaths", value);
        setDirty();

        return value;
    }

    public int getVoidUses(UUID uuid) {
        return getOrCreatePlayer(uuid).getInt("voidUses");
    }

    public int addVoidUse(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);

        int value = playerTag.getInt("voidUses") + 1;
        playerTag.putInt("voidUses", value);
        setDirty();

        return value;
    }

    public int getSurvivalDays(UUID uuid) {
        return getOrCreatePlayer(uuid).getInt("survivalDays");
    }

    /**
     * Counts at most once per world day. Calls on days 5, 5, 6 return 1, 1, 2 for a new player. It
     * counts calls on distinct days, not days elapsed: calls on 5 then 9 give 2. For a new player
     * the missing lastSurvivalDay reads as 0, so a first call on day 0 returns 0 without counting.
     */
    public int addSurvivalDay(UUID uuid, long worldDay) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);

        long lastDay = playerTag.getLong("lastSurvivalDay");

        if (lastDay == worldDay) {
            return playerTag.getInt("survivalDays");
        }

        int value = playerTag.getInt("survivalDays") + 1;
        playerTag.putInt("survivalDays", value);
        playerTag.putLong("lastSurvivalDay", worldDay);
        setDirty();

        return value;
    }

    /**
     * Storing -1 instead of removing the key means the next addSurvivalDay counts on any
     * non-negative day, including day 0.
     */
    public void resetSurvivalDays(UUID uuid) {
        CompoundTag playerTag = getOrCreatePlayer(uuid);

        playerTag.putInt("survivalDays", 0);
        playerTag.putLong("lastSurvivalDay", -1L);
        setDirty();
    }

    /**
     * Writes the live players compound itself into the save tag.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.put("players", players);
        return tag;
    }

    /**
     * A missing or non-compound "players" entry leaves the new empty compound in place.
     */
    public static PlayerTitleData load(CompoundTag tag, HolderLookup.Provider provider) {
        PlayerTitleData data = new PlayerTitleData();

        if (tag.contains("players", Tag.TAG_COMPOUND)) {
            data.players = tag.getCompound("players");
        }

        return data;
    }

    /**
     * All dimensions share the instance stored in the overworld. The given level is used only when
     * the overworld lookup returns null. The null third Factory argument gives no data-fixer type.
     */
    public static PlayerTitleData get(ServerLevel level) {
        MinecraftServer server = level.getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);

        ServerLevel storageLevel = overworld != null ? overworld : level;

        return storageLevel.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        PlayerTitleData::new,
                        PlayerTitleData::load,
                        null
                ),
                "thekingskill_player_titles"
        );
    }
}
