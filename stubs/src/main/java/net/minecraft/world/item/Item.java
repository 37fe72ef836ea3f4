/*
 * Item tags come from Properties.tags here. The game reads item tags from data packs, and its
 * Properties has no tags method.
 */
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's Item: a stack size, a durability and the tags it carries. */
public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Item asItem() { return this; }

    public int getMaxStackSize() { return properties.maxStackSize; }

    public int getMaxDamage() { return properties.maxDamage; }

    public boolean is(TagKey<Item> tag) { return properties.tags.contains(tag); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Set<TagKey<Item>> tags = Set.of();

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** A damageable item never stacks. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties tags(Set<TagKey<Item>> tags) {
            this.tags = tags;
            return this;
        }
    }
}
