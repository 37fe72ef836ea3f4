/*
 * Names the kinds of memory a world can form about how it advanced, each with a stored id, a
 * display name and a description. byId maps a saved id back and yields NONE for anything unknown.
 * Each non-NONE id equals the id of a same-named PlayerTitle constant, but nothing in the code
 * links the two enums.
 */
package com.fenreto.thekingskill.data;

public enum WorldMemoryType {

    NONE("none", "None", "The world has not formed a memory yet."),
    SLEEPER_KING("sleeper_king", "Sleeper King", "The world remembers an ascension shaped mostly by time, sleep and passive days."),
    ELITE_BUTCHER("elite_butcher", "Elite Butcher", "The world remembers that special enemies were hunted heavily."),
    BROKEN_SOUL("broken_soul", "Broken Soul", "The world remembers repeated deaths and broken attempts."),
    CONQUEROR("conqueror", "Conqueror", "The world remembers an ascension forced through bosses and conquest."),
    TRUE_MASTERY("true_mastery", "True Mastery", "The world remembers growth through skills and discipline."),
    CORRUPTED_PATH("corrupted_path", "Corrupted Path", "The world remembers an ascension made while Threat was dangerously high.");

    /**
     * Stored form of the memory; changing an id makes saved values load as NONE.
     */
    public final String id;
    public final String displayName;
    public final String description;

    WorldMemoryType(String id, String displayName, String description) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
    }

    /**
     * A null id also gives NONE, because equals(null) is false. The id "none" matches NONE
     * directly.
     */
    public static WorldMemoryType byId(String id) {
        for (WorldMemoryType type : values()) {
            if (type.id.equals(id)) return type;
        }

        return NONE;
    }
}
