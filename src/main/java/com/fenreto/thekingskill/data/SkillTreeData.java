/*
 * Stores skill levels for all players as flat ints in one world-saved compound, each under the
 * string built by key. get loads or creates the shared instance from overworld storage. setLevel
 * marks it dirty so it is saved, and getLevel reports anything missing or below 1 as level 1.
 */
package com.fenreto.thekingskill.data;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class SkillTreeData extends SavedData {

    /**
     * Keys are playerUuid + "_" + skillName strings from key; values are raw levels as passed to
     * setLevel.
     */
    private CompoundTag skills = new CompoundTag();

    /**
     * Stores any int unchanged, including 0 or negatives; only getLevel clamps.
     */
    public void setLevel(String playerSkillId, int lvl) {
        skills.putInt(playerSkillId, lvl);
        setDirty();
    }

    /**
     * A missing key gives 1, and a stored 0 or negative value also reads as 1. For example, a
     * stored -3 returns 1.
     */
    public int getLevel(String playerSkillId) {
        if (!skills.contains(playerSkillId)) {
            return 1;
        }

        return Math.max(1, skills.getInt(playerSkillId));
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.put("skills", skills);
        return tag;
    }

    public static SkillTreeData load(CompoundTag tag, HolderLookup.Provider provider) {
        SkillTreeData data = new SkillTreeData();

        if (tag.contains("skills", Tag.TAG_COMPOUND)) {
            data.skills = tag.getCompound("skills");
        }

        return data;
    }

    /**
     * Both branches build the same factory under the same name; they differ only in which level's
     * storage holds it. The passed level is used when no overworld is loaded.
     */
    public static SkillTreeData get(ServerLevel level) {
        MinecraftServer server = level.getServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);

        if (overworld == null) {
            return level.getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(
                            SkillTreeData::new,
                            SkillTreeData::load,
                            null
                    ),
                    "thekingskill_tree"
            );
        }

        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        SkillTreeData::new,
                        SkillTreeData::load,
                        null
                ),
                "thekingskill_tree"
        );
    }

    /**
     * Must be used for both setLevel and getLevel so the keys match. For example, key("abc",
     * "FORJA") gives "abc_FORJA".
     */
    public static String key(String playerUuid, String skillName) {
        return playerUuid + "_" + skillName;
    }
}
