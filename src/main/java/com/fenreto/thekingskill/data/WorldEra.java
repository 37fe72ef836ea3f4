/*
 * Orders the six world eras by a numeric id and gives each a translation key. byId maps a saved id
 * back to its era, and next steps forward one era, stopping at APOCALYPSE.
 */
package com.fenreto.thekingskill.data;

public enum WorldEra {

    /**
     * Ids run 0 to 5 in declaration order; byId and next both rely on them being consecutive.
     */
    GENESIS(0, "era.thekingskill.genesis"),
    AWAKENING(1, "era.thekingskill.awakening"),
    CORRUPTION(2, "era.thekingskill.corruption"),
    RUIN(3, "era.thekingskill.ruin"),
    CATACLYSM(4, "era.thekingskill.cataclysm"),
    APOCALYPSE(5, "era.thekingskill.apocalypse");

    public final int id;
    public final String nameKey;

    WorldEra(int id, String nameKey) {
        this.id = id;
        this.nameKey = nameKey;
    }

    /**
     * An unknown id such as -1 or 6 falls back to GENESIS rather than null, so a bad saved value
     * resets the era.
     */
    public static WorldEra byId(int id) {
        for (WorldEra era : values()) {
            if (era.id == id) return era;
        }

        return GENESIS;
    }

    /**
     * The APOCALYPSE check keeps id 6 from reaching byId, which would return GENESIS. Repeated
     * calls therefore stay on APOCALYPSE.
     */
    public WorldEra next() {
        return this == APOCALYPSE ? APOCALYPSE : byId(id + 1);
    }

    public boolean isLast() {
        return this == APOCALYPSE;
    }
}
