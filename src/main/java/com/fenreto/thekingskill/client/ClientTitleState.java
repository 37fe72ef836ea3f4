/*
 * Client-side copy of the player's title state: set replaces the unlocked ids from a
 * comma-separated string and records the equipped id, and the queries compare PlayerTitle ids
 * against them.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.PlayerTitle;

import java.util.HashSet;
import java.util.Set;

public final class ClientTitleState {
    private static final Set<String> UNLOCKED = new HashSet<>();
    private static String equippedTitleId = "";

    private ClientTitleState() {
    }

    /**
     * Each call replaces the whole set. Entries are trimmed, blanks are dropped and duplicates
     * collapse, so " a, ,b,a" unlocks a and b for an unlockedCount of 2; a null equipped id is
     * stored as empty.
     */
    public static void set(String unlockedCsv, String equippedId) {
        UNLOCKED.clear();

        if (unlockedCsv != null && !unlockedCsv.isBlank()) {
            String[] values = unlockedCsv.split(",");
            for (String value : values) {
                String trimmed = value.trim();
                if (!trimmed.isEmpty()) {
                    UNLOCKED.add(trimmed);
                }
            }
        }

        equippedTitleId = equippedId == null ? "" : equippedId;
    }

    public static boolean isUnlocked(PlayerTitle title) {
        return UNLOCKED.contains(title.id);
    }

    public static String equippedTitleId() {
        return equippedTitleId;
    }

    public static boolean isEquipped(PlayerTitle title) {
        return title.id.equals(equippedTitleId);
    }

    public static int unlockedCount() {
        return UNLOCKED.size();
    }
}
