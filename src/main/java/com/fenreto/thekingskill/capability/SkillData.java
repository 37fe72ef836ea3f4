/*
 * Holds two skill levels, mining and sword, which both start at 1, and saves or loads them as an
 * NBT compound under the keys "mining" and "sword".
 */
package com.fenreto.thekingskill.capability;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public class SkillData implements INBTSerializable<CompoundTag> {
    private int miningLevel = 1;
    private int swordLevel  = 1;

    public int getMiningLevel()                  { return miningLevel; }
    /**
     * Any int is stored as given; no range is enforced here or in the sword setter.
     */
    public void setMiningLevel(int level)        { this.miningLevel = level; }

    public int getSwordLevel()                   { return swordLevel; }
    public void setSwordLevel(int level)         { this.swordLevel = level; }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("mining", miningLevel);
        tag.putInt("sword",  swordLevel);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // A tag without either key yields 0 for that level, not the field's starting value of 1.
        miningLevel = tag.getInt("mining");
        swordLevel  = tag.getInt("sword");
    }
}
