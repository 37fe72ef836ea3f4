/*
 * Holds the world settings and kingdom stats the client last received, as static fields that
 * screens such as DifficultySelectScreen read directly. Values arrive only through the `set`
 * overloads: the shorter ones fill the missing memory and kingdom arguments with defaults and
 * forward to the full one. The full overload normalises the memory id and clamps the four kingdom
 * stats to 0–100. The getters then derive the era, the world memory and a kingdom state from those
 * stored values. Until the first `set` call, the field initialisers below are what readers see.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.WorldEra;
import com.fenreto.thekingskill.data.WorldMemoryType;

public class ClientWorldState {

    public static DifficultyMode difficulty = DifficultyMode.NORMAL;
    public static BalanceProfile balanceProfile = BalanceProfile.VANILLA;

    public static boolean difficultyLocked = false;
    public static boolean isWorldOwner = false;

    public static int worldThreat = 0;

    /**
     * `set` writes the same value to `era` and `eraId`, and `getWorldEra` reads `eraId`.
     */
    public static int era = 0;
    public static int eraId = 0;

    /**
     * Both progress values are stored exactly as received, with no clamping, unlike the kingdom
     * stats.
     */
    public static int eraProgress = 0;
    public static int eraProgressPercent = 0;

    /**
     * Never left null or blank after `set`, because blank input falls back to the NONE id.
     */
    public static String worldMemoryId = WorldMemoryType.NONE.id;

    /**
     * Stability starts at 50 and the other stats at 0, which are the same defaults the shorter
     * `set` overloads pass.
     */
    public static int kingdomStability = 50;
    public static int kingdomPower = 0;
    public static int kingdomKnowledge = 0;
    public static int kingdomCorruption = 0;

    public static WorldEra getWorldEra() {
        return WorldEra.byId(eraId);
    }

    public static WorldMemoryType getWorldMemory() {
        return WorldMemoryType.byId(worldMemoryId);
    }

    /**
     * Checks run in a fixed order and the first match wins, so corruption outranks everything
     * else. For example, corruption 80 with stability 10 gives "corrupted", not "fallen".
     * Stability 80 with power 70 gives "war", because the power check comes before the
     * high-stability check.
     */
    public static String getKingdomStateKey() {
        if (kingdomCorruption >= 75) return "kingdom_state.thekingskill.corrupted";
        if (kingdomStability <= 20) return "kingdom_state.thekingskill.fallen";
        if (kingdomPower >= 70) return "kingdom_state.thekingskill.war";
        if (kingdomKnowledge >= 70) return "kingdom_state.thekingskill.ancient";
        if (kingdomStability >= 70) return "kingdom_state.thekingskill.stable";
        return "kingdom_state.thekingskill.growing";
    }

    /**
     * Uses the same thresholds and order as `getKingdomStateKey` but returns fixed English names,
     * so a threshold changed in one method must also be changed in the other.
     */
    public static String getKingdomStateName() {
        if (kingdomCorruption >= 75) return "Corrupted Kingdom";
        if (kingdomStability <= 20) return "Fallen Kingdom";
        if (kingdomPower >= 70) return "War Kingdom";
        if (kingdomKnowledge >= 70) return "Ancient Kingdom";
        if (kingdomStability >= 70) return "Stable Kingdom";
        return "Growing Kingdom";
    }

    /**
     * Calling this overload also resets world memory to NONE and the kingdom stats to 50/0/0/0,
     * overwriting any values an earlier full `set` stored.
     */
    public static void set(
            DifficultyMode newDifficulty,
            BalanceProfile newBalanceProfile,
            boolean newDifficultyLocked,
            boolean newIsWorldOwner,
            int newWorldThreat,
            int newEra,
            int newEraProgress,
            int newEraProgressPercent
    ) {
        set(
                newDifficulty,
                newBalanceProfile,
                newDifficultyLocked,
                newIsWorldOwner,
                newWorldThreat,
                newEra,
                newEraProgress,
                newEraProgressPercent,
                WorldMemoryType.NONE.id,
                50,
                0,
                0,
                0
        );
    }

    /**
     * Keeps the supplied memory id but still resets the kingdom stats to 50/0/0/0.
     */
    public static void set(
            DifficultyMode newDifficulty,
            BalanceProfile newBalanceProfile,
            boolean newDifficultyLocked,
            boolean newIsWorldOwner,
            int newWorldThreat,
            int newEra,
            int newEraProgress,
            int newEraProgressPercent,
            String newWorldMemoryId
    ) {
        set(
                newDifficulty,
                newBalanceProfile,
                newDifficultyLocked,
                newIsWorldOwner,
                newWorldThreat,
                newEra,
                newEraProgress,
                newEraProgressPercent,
                newWorldMemoryId,
                50,
                0,
                0,
                0
        );
    }

    /**
     * Assigns every field in one call, so no earlier value survives. `difficulty` and
     * `balanceProfile` are stored without a null check.
     */
    public static void set(
            DifficultyMode newDifficulty,
            BalanceProfile newBalanceProfile,
            boolean newDifficultyLocked,
            boolean newIsWorldOwner,
            int newWorldThreat,
            int newEra,
            int newEraProgress,
            int newEraProgressPercent,
            String newWorldMemoryId,
            int newStability,
            int newPower,
            int newKnowledge,
            int newCorruption
    ) {
        difficulty = newDifficulty;
        balanceProfile = newBalanceProfile;
        difficultyLocked = newDifficultyLocked;
        isWorldOwner = newIsWorldOwner;
        worldThreat = newWorldThreat;

        era = newEra;
        eraId = newEra;

        eraProgress = newEraProgress;
        eraProgressPercent = newEraProgressPercent;

        // Null, empty and whitespace-only ids such as "  " all become the NONE id.
        worldMemoryId = newWorldMemoryId == null || newWorldMemoryId.isBlank()
                ? WorldMemoryType.NONE.id
                : newWorldMemoryId;

        // Out-of-range stats are pinned to the range: 130 becomes 100 and -5 becomes 0, so the
        // thresholds above always compare values between 0 and 100.
        kingdomStability = clamp(newStability);
        kingdomPower = clamp(newPower);
        kingdomKnowledge = clamp(newKnowledge);
        kingdomCorruption = clamp(newCorruption);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
