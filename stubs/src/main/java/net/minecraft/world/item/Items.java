/*
 * Every entry is a plain Item. Here the foods carry no food properties, and white wool, a block
 * item in the game, gets its wool tag through Properties.
 */
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

/** Stand-in for the vanilla items that the mod and the stand-in loot name, with their stack sizes and durability. */
public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item.Properties().durability(363));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().durability(528));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item.Properties().durability(495));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item.Properties().durability(429));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item.Properties().durability(407));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item.Properties().durability(592));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new Item.Properties().durability(555));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new Item.Properties().durability(481));
    public static final Item BEEF = register("beef", new Item.Properties());
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties());
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item PORKCHOP = register("porkchop", new Item.Properties());
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item.Properties());
    public static final Item CHICKEN = register("chicken", new Item.Properties());
    public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item MUTTON = register("mutton", new Item.Properties());
    public static final Item COOKED_MUTTON = register("cooked_mutton", new Item.Properties());
    public static final Item RABBIT = register("rabbit", new Item.Properties());
    public static final Item COOKED_RABBIT = register("cooked_rabbit", new Item.Properties());
    public static final Item RABBIT_HIDE = register("rabbit_hide", new Item.Properties());
    public static final Item RABBIT_FOOT = register("rabbit_foot", new Item.Properties());
    public static final Item WHITE_WOOL = register("white_wool", new Item.Properties().tags(Set.of(ItemTags.WOOL)));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties());

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
