/*
 * Holds only an item, a count and a damage value. There is no unbreakable flag, which in the game
 * makes isDamageableItem false.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's ItemStack: an item, a count and a damage value. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public int getMaxStackSize() { return item.getMaxStackSize(); }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return getItem().is(tag); }
    public boolean isDamageableItem() { return item.getMaxDamage() > 0; }
    public int getMaxDamage() { return item.getMaxDamage(); }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.max(0, Math.min(getMaxDamage(), damage)); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    @Override
    public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
