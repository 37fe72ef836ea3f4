/*
 * Keeps one world's settings and progress as saved data: difficulty and balance profile that lock
 * after first use, an era counter with its progress, a 0 to 100 threat level, four kingdom
 * reputation meters, an owner, running counters, three monument stages and a nested statistics
 * object. Each mutator clamps its value and calls setDirty so the level's data storage writes the
 * object out. save writes every field under a fixed key, and load reads those keys back, clamping
 * ranges and choosing defaults for missing or bad values. get returns the one instance kept in the
 * overworld's storage.
 */
package com.fenreto.thekingskill.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class WorldSettingsData extends SavedData {

    private DifficultyMode difficulty = DifficultyMode.NORMAL;
    private BalanceProfile balanceProfile = BalanceProfile.VANILLA;
    /**
     * Once true, setWorldSetup and setDifficulty ignore every later call; in the shown code only
     * load assigns it otherwise.
     */
    private boolean locked = false;
    /**
     * Index into WorldEra; load clamps it to 0 through WorldEra.values().length - 1.
     */
    private int eraId = 0;
    private int eraProgress = 0;
    private int worldThreat = 0;
    private WorldMemoryType worldMemory = WorldMemoryType.NONE;
    /**
     * Stability starts at 50 and the other three meters at 0; clampPercent keeps all four within 0
     * to 100.
     */
    private int kingdomStability = 50;
    private int kingdomPower = 0;
    private int kingdomKnowledge = 0;
    private int kingdomCorruption = 0;
    /**
     * An empty string means no owner; setOwner fills it at most once.
     */
    private String ownerUuid = "";

    private int bossesKilled = 0;
    private int totalDeaths = 0;
    private int playersJoined = 0;
    private int totalSkillLevels = 0;
    private long playTimeTicks = 0;
    private boolean wisdomMonument1Generated = false;
    private boolean wisdomMonument2Generated = false;
    private boolean wisdomMonument3Generated = false;
    // Long.MIN_VALUE marks a monument position that has not been set
    private long wisdomMonument1Pos = Long.MIN_VALUE;
    private long wisdomMonument2Pos = Long.MIN_VALUE;
    private long wisdomMonument3Pos = Long.MIN_VALUE;
    /**
     * Final, so load fills this object in place instead of replacing it.
     */
    private final WorldProgressStatistics progressStatistics = new WorldProgressStatistics();

    public DifficultyMode getDifficulty() { return difficulty; }
    public BalanceProfile getBalanceProfile() { return balanceProfile; }
    public boolean isLocked() { return locked; }

    /**
     * Applies both choices and locks in one step; a locked world keeps its values and is not
     * marked dirty.
     */
    public void setWorldSetup(DifficultyMode difficulty, BalanceProfile balanceProfile) {
        if (locked) return;
        this.difficulty = difficulty;
        this.balanceProfile = balanceProfile;
        this.locked = true;
        setDirty();
    }

    /**
     * Shares the same lock, so calling this first also blocks a later setWorldSetup from choosing
     * the balance profile.
     */
    public void setDifficulty(DifficultyMode difficulty) {
        if (locked) return;
        this.difficulty = difficulty;
        this.locked = true;
        setDirty();
    }

    public int getEra() { return eraId; }
    public WorldEra getWorldEra() { return WorldEra.byId(eraId); }
    public int getEraProgress() { return eraProgress; }
    public int getWorldThreat() { return worldThreat; }

    public WorldMemoryType getWorldMemory() {
        return worldMemory;
    }

    public void setWorldMemory(WorldMemoryType worldMemory) {
        // A null argument becomes NONE, so save can always read worldMemory.id.
        this.worldMemory = worldMemory == null ? WorldMemoryType.NONE : worldMemory;
        setDirty();
    }

    public int getKingdomStability() {
        return kingdomStability;
    }

    public int getKingdomPower() {
        return kingdomPower;
    }

    public int getKingdomKnowledge() {
        return kingdomKnowledge;
    }

    public int getKingdomCorruption() {
        return kingdomCorruption;
    }

    /**
     * Deltas may be negative and each sum is clamped on its own: stability 50 + 60 = 110 is stored
     * as 100, and corruption 10 - 30 is stored as 0.
     */
    public void addKingdomReputation(int stability, int power, int knowledge, int corruption) {
        this.kingdomStability = clampPercent(kingdomStability + stability);
        this.kingdomPower = clampPercent(kingdomPower + power);
        this.kingdomKnowledge = clampPercent(kingdomKnowledge + knowledge);
        this.kingdomCorruption = clampPercent(kingdomCorruption + corruption);
        setDirty();
    }

    /**
     * The checks run in priority order and the first match wins. Corruption 80 with stability 10
     * gives corrupted, not fallen. Stability from 21 to 69 with power and knowledge below 70 falls
     * through to growing.
     */
    public String getKingdomStateKey() {
        if (kingdomCorruption >= 75) return "kingdom_state.thekingskill.corrupted";
        if (kingdomStability <= 20) return "kingdom_state.thekingskill.fallen";
        if (kingdomPower >= 70) return "kingdom_state.thekingskill.war";
        if (kingdomKnowledge >= 70) return "kingdom_state.thekingskill.ancient";
        if (kingdomStability >= 70) return "kingdom_state.thekingskill.stable";
        return "kingdom_state.thekingskill.growing";
    }

    /**
     * Uses the same thresholds and order as getKingdomStateKey; the two must change together.
     */
    public String getKingdomStateName() {
        if (kingdomCorruption >= 75) return "Corrupted Kingdom";
        if (kingdomStability <= 20) return "Fallen Kingdom";
        if (kingdomPower >= 70) return "War Kingdom";
        if (kingdomKnowledge >= 70) return "Ancient Kingdom";
        if (kingdomStability >= 70) return "Stable Kingdom";
        return "Growing Kingdom";
    }

    public WorldProgressStatistics getProgressStatistics() {
        return progressStatistics;
    }

    public String getOwnerUuid() { return ownerUuid; }
    public int getBossesKilled() { return bossesKilled; }
    public int getTotalDeaths() { return totalDeaths; }
    public int getPlayersJoined() { return playersJoined; }
    public int getTotalSkillLevels() { return totalSkillLevels; }
    public long getPlayTimeTicks() { return playTimeTicks; }
    public boolean hasOwner() { return ownerUuid != null && !ownerUuid.isEmpty(); }

    public boolean isOwner(UUID uuid) {
        // Compares against the UUID's string form; once an owner is set, a null uuid throws here.
        return hasOwner() && ownerUuid.equals(uuid.toString());
    }

    /**
     * The first caller wins; later calls are ignored, even with a different uuid.
     */
    public void setOwner(UUID uuid) {
        if (!hasOwner()) {
            this.ownerUuid = uuid.toString();
            setDirty();
        }
    }

    public void addThreat(int amount) {
        // Clamped to 0 to 100: threat 95 + 10 is stored as 100. A negative amount lowers the
        // threat.
        this.worldThreat = Math.max(0, Math.min(100, worldThreat + amount));
        setDirty();
    }

    public void reduceThreat(int amount) {
        // A negative amount raises the threat, within the same 0 to 100 bounds.
        this.worldThreat = Math.max(0, Math.min(100, worldThreat - amount));
        setDirty();
    }

    /**
     * Points needed to leave the current era grow with the era id; any id past 5 falls back to
     * 1000.
     */
    public int getRequiredProgressForCurrentEra() {
        return switch (eraId) {
            case 0 -> 1000;
            case 1 -> 1400;
            case 2 -> 1900;
            case 3 -> 2500;
            case 4 -> 3200;
            case 5 -> 4000;
            default -> 1000;
        };
    }

    public int getEraProgressPercent() {
        int required = getRequiredProgressForCurrentEra();
        if (required <= 0) return 0;
        // Integer division truncates: 700 * 100 / 1400 = 50. Results are capped at 100.
        return Math.min(100, eraProgress * 100 / required);
    }

    /**
     * Returns true only when this call moves to the next era. A call advances at most one era, and
     * progress past the requirement is dropped: era 0 at 900 plus 300 reaches 1200, moves to era 1
     * and resets progress to 0.
     */
    public boolean addEraProgress(int amount) {
        if (amount <= 0) return false;

        int required = getRequiredProgressForCurrentEra();
        // In the last era, progress stops at the requirement and the era never advances.
        if (eraId >= WorldEra.values().length - 1) {
            this.eraProgress = Math.min(required, this.eraProgress + amount);
            setDirty();
            return false;
        }

        this.eraProgress += amount;
        if (this.eraProgress >= required) {
            this.eraId++;
            this.eraProgress = 0;
            setDirty();
            return true;
        }

        setDirty();
        return false;
    }

    public boolean isWisdomMonumentGenerated(int stage) {
        return switch (stage) {
            case 1 -> wisdomMonument1Generated;
            case 2 -> wisdomMonument2Generated;
            case 3 -> wisdomMonument3Generated;
            default -> false;
        };
    }

    /**
     * Returns null for a stage outside 1 to 3 or for a stage whose position was never set.
     */
    public BlockPos getWisdomMonumentPos(int stage) {
        long packed = switch (stage) {
            case 1 -> wisdomMonument1Pos;
            case 2 -> wisdomMonument2Pos;
            case 3 -> wisdomMonument3Pos;
            default -> Long.MIN_VALUE;
        };
        return packed == Long.MIN_VALUE ? null : BlockPos.of(packed);
    }

    /**
     * A null pos or a stage outside 1 to 3 changes nothing; the default branch returns before
     * setDirty.
     */
    public void setWisdomMonument(int stage, BlockPos pos) {
        if (pos == null) return;
        switch (stage) {
            case 1 -> {
                wisdomMonument1Generated = true;
                wisdomMonument1Pos = pos.asLong();
            }
            case 2 -> {
                wisdomMonument2Generated = true;
                wisdomMonument2Pos = pos.asLong();
            }
            case 3 -> {
                wisdomMonument3Generated = true;
                wisdomMonument3Pos = pos.asLong();
            }
            default -> {
                return;
            }
        }
        setDirty();
    }

    public void addBossKill() {
        bossesKilled++;
        setDirty();
    }

    public void addDeath() {
        totalDeaths++;
        setDirty();
    }

    public void addPlayerJoined() {
        playersJoined++;
        setDirty();
    }

    public void setTotalSkillLevels(int totalSkillLevels) {
        // A negative total is stored as 0.
        this.totalSkillLevels = Math.max(0, totalSkillLevels);
        setDirty();
    }

    public void addPlayTimeTicks(long ticks) {
        // Negative ticks are accepted, but the total never drops below 0.
        playTimeTicks = Math.max(0, playTimeTicks + ticks);
        setDirty();
    }

    /**
     * Every key written here must match the key read in load, or the value returns to its default
     * on the next load.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("difficulty", difficulty.name());
        tag.putString("balanceProfile", balanceProfile.name());
        tag.putBoolean("locked", locked);
        tag.putInt("eraId", eraId);
        tag.putInt("eraProgress", eraProgress);
        tag.putInt("worldThreat", worldThreat);
        // Written by id and read back through WorldMemoryType.byId.
        tag.putString("worldMemory", worldMemory.id);
        tag.putInt("kingdomStability", kingdomStability);
        tag.putInt("kingdomPower", kingdomPower);
        tag.putInt("kingdomKnowledge", kingdomKnowledge);
        tag.putInt("kingdomCorruption", kingdomCorruption);
        tag.putString("ownerUuid", ownerUuid);
        tag.putInt("bossesKilled", bossesKilled);
        tag.putInt("totalDeaths", totalDeaths);
        tag.putInt("playersJoined", playersJoined);
        tag.putInt("totalSkillLevels", totalSkillLevels);
        tag.putLong("playTimeTicks", playTimeTicks);
        tag.putBoolean("wisdomMonument1Generated", wisdomMonument1Generated);
        tag.putBoolean("wisdomMonument2Generated", wisdomMonument2Generated);
        tag.putBoolean("wisdomMonument3Generated", wisdomMonument3Generated);
        tag.putLong("wisdomMonument1Pos", wisdomMonument1Pos);
        tag.putLong("wisdomMonument2Pos", wisdomMonument2Pos);
        tag.putLong("wisdomMonument3Pos", wisdomMonument3Pos);
        tag.put("progressStatistics", progressStatistics.save());
        return tag;
    }

    /**
     * Builds a fresh instance. A key missing from the tag reads as 0, false or an empty string
     * through CompoundTag's getters, so older saves load with those values unless a contains check
     * picks another default.
     */
    public static WorldSettingsData load(CompoundTag tag, HolderLookup.Provider provider) {
        WorldSettingsData data = new WorldSettingsData();
        try {
            // valueOf throws on an empty or unknown name, and the catch restores the default.
            data.difficulty = DifficultyMode.valueOf(tag.getString("difficulty"));
        } catch (Exception e) {
            data.difficulty = DifficultyMode.NORMAL;
        }
        try {
            data.balanceProfile = BalanceProfile.valueOf(tag.getString("balanceProfile"));
        } catch (Exception e) {
            data.balanceProfile = BalanceProfile.VANILLA;
        }
        data.locked = tag.getBoolean("locked");
        int maxEraId = WorldEra.values().length - 1;
        data.eraId = Math.max(0, Math.min(maxEraId, tag.getInt("eraId")));
        // Only the lower bound is enforced here; progress is not capped to the era's requirement.
        data.eraProgress = Math.max(0, tag.getInt("eraProgress"));
        data.worldThreat = Math.max(0, Math.min(100, tag.getInt("worldThreat")));
        data.worldMemory = WorldMemoryType.byId(tag.getString("worldMemory"));
        // The contains checks let a save without these keys start stability at 50 instead of the 0
        // a bare getInt would give.
        data.kingdomStability = tag.contains("kingdomStability") ? clampPercent(tag.getInt("kingdomStability")) : 50;
        data.kingdomPower = tag.contains("kingdomPower") ? clampPercent(tag.getInt("kingdomPower")) : 0;
        data.kingdomKnowledge = tag.contains("kingdomKnowledge") ? clampPercent(tag.getInt("kingdomKnowledge")) : 0;
        data.kingdomCorruption = tag.contains("kingdomCorruption") ? clampPercent(tag.getInt("kingdomCorruption")) : 0;
        data.ownerUuid = tag.getString("ownerUuid");
        data.bossesKilled = tag.getInt("bossesKilled");
        data.totalDeaths = tag.getInt("totalDeaths");
        data.playersJoined = tag.getInt("playersJoined");
        data.totalSkillLevels = tag.getInt("totalSkillLevels");
        data.playTimeTicks = tag.getLong("playTimeTicks");
        data.wisdomMonument1Generated = tag.getBoolean("wisdomMonument1Generated");
        data.wisdomMonument2Generated = tag.getBoolean("wisdomMonument2Generated");
        data.wisdomMonument3Generated = tag.getBoolean("wisdomMonument3Generated");
        // Without the contains check, an absent key would read as 0, which is a real packed
        // position, instead of the unset marker.
        data.wisdomMonument1Pos = tag.contains("wisdomMonument1Pos") ? tag.getLong("wisdomMonument1Pos") : Long.MIN_VALUE;
        data.wisdomMonument2Pos = tag.contains("wisdomMonument2Pos") ? tag.getLong("wisdomMonument2Pos") : Long.MIN_VALUE;
        data.wisdomMonument3Pos = tag.contains("wisdomMonument3Pos") ? tag.getLong("wisdomMonument3Pos") : Long.MIN_VALUE;
        if (tag.contains("progressStatistics")) {
            data.progressStatistics.load(tag.getCompound("progressStatistics"));
        }
        return data;
    }

    private static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /**
     * Any level, whatever its dimension, resolves to the instance in the overworld's storage.
     * computeIfAbsent builds a new instance through the constructor when nothing is stored under
     * the name, and calls load when data exists.
     */
    public static WorldSettingsData get(ServerLevel level) {
        MinecraftServer server = level.getServer();
        // Settings live in the overworld's storage; fall back to the given level if it is missing
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerLevel storageLevel = overworld != null ? overworld : level;
        return storageLevel.getDataStorage().computeIfAbsent(
                new Factory<>(WorldSettingsData::new, WorldSettingsData::load, null),
                "thekingskill_world_settings"
        );
    }
}
