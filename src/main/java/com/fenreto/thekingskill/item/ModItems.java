/*
 * Declares the mod's items in a deferred item register, and register attaches that register to the
 * mod event bus. There are plain crafting materials, block items that wrap the blocks from
 * ModBlocks, and a pickaxe and a sword on the netherite tier. Each supplier runs only when the
 * item registry fires, so the block items resolve their blocks at that point, after ModBlocks has
 * registered. MobDropEvents reads PRIMORDIAL_FRAGMENT through get once registration is done.
 */
package com.fenreto.thekingskill.item;

import com.fenreto.thekingskill.TheKingSkill;
import com.fenreto.thekingskill.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, TheKingSkill.MODID);

    /**
     * stacksTo(1) keeps each of these in its own slot; entries with plain properties keep the
     * default stack of 64.
     */
    public static final RegistryObject<Item> NUCLEO_PRIMORDIAL = ITEMS.register("nucleo_primordial",
            () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * MobDropEvents adds one of these to a mob's drops at a 2% chance when a server player kills
     * it.
     */
    public static final RegistryObject<Item> PRIMORDIAL_FRAGMENT = ITEMS.register("primordial_fragment",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> RAW_PRIMORDIAL_ORE = ITEMS.register("raw_primordial_ore",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PRIMORDIAL_INGOT = ITEMS.register("primordial_ingot",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> ANCESTRAL_MECHANISM = ITEMS.register("ancestral_mechanism",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LOST_ERA_GEAR_AGE = ITEMS.register("lost_era_gear_age",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ANCIENT_CODEX = ITEMS.register("ancient_codex",
            () -> new Item(new Item.Properties().stacksTo(1)));
    public static final RegistryObject<Item> ANCIENT_CIRCUIT = ITEMS.register("ancient_circuit",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ANCIENT_POWER_CELL = ITEMS.register("ancient_power_cell",
            () -> new Item(new Item.Properties()));

    /**
     * Each block item takes the same registry name as its block. Its get call runs inside the
     * supplier, during the item registry event, because a block entry can only be resolved once
     * blocks are registered.
     */
    public static final RegistryObject<Item> PRIMORDIAL_ORE = ITEMS.register("primordial_ore",
            () -> new BlockItem(ModBlocks.PRIMORDIAL_ORE.get(), new Item.Properties()));
    public static final RegistryObject<Item> DEEPSLATE_PRIMORDIAL_ORE = ITEMS.register("deepslate_primordial_ore",
            () -> new BlockItem(ModBlocks.DEEPSLATE_PRIMORDIAL_ORE.get(), new Item.Properties()));

    public static final RegistryObject<Item> ERAFORGED_BLOCK = ITEMS.register("eraforged_block",
            () -> new BlockItem(ModBlocks.ERAFORGED_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<Item> ERAFORGED_CONCRETE = ITEMS.register("eraforged_concrete",
            () -> new BlockItem(ModBlocks.ERAFORGED_CONCRETE.get(), new Item.Properties()));

    /**
     * Both tools take their tier values from vanilla netherite; the empty properties set nothing
     * beyond that.
     */
    public static final RegistryObject<Item> PRIMORDIAL_REFORGED_PICKAXE = ITEMS.register("primordial_reforged_pickaxe",
            () -> new PickaxeItem(Tiers.NETHERITE, new Item.Properties()));
    public static final RegistryObject<Item> PRIMORDIAL_REFORGED_SWORD = ITEMS.register("primordial_reforged_sword",
            () -> new SwordItem(Tiers.NETHERITE, new Item.Properties()));

    /**
     * Call once during mod construction with the mod event bus, after ModBlocks.
     */
    public static void register(IEventBus eventBus) {
        // Entries become usable through get only after the registry event this hooks into has run.
        ITEMS.register(eventBus);
    }
}
