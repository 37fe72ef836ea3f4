/*
 * Declares the mod's four plain blocks in a deferred block register, and register attaches that
 * register to the mod event bus. Each entry holds a supplier, so a block is built with its
 * hardness, blast resistance and tool rule only when the block registry fires. ModItems reads
 * these entries to build the matching block items.
 */
package com.fenreto.thekingskill.block;

import com.fenreto.thekingskill.TheKingSkill;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, TheKingSkill.MODID);

    public static final RegistryObject<Block> PRIMORDIAL_ORE = BLOCKS.register("primordial_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).requiresCorrectToolForDrops()));

    /**
     * Deepslate takes longer to mine than the plain ore (hardness 4.5 against 3.0), but both have
     * blast resistance 3.0.
     */
    public static final RegistryObject<Block> DEEPSLATE_PRIMORDIAL_ORE = BLOCKS.register("deepslate_primordial_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(4.5F, 3.0F).requiresCorrectToolForDrops()));

    public static final RegistryObject<Block> ERAFORGED_BLOCK = BLOCKS.register("eraforged_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops()));

    public static final RegistryObject<Block> ERAFORGED_CONCRETE = BLOCKS.register("eraforged_concrete",
            () -> new Block(BlockBehaviour.Properties.of().strength(1.8F).requiresCorrectToolForDrops()));

    /**
     * Call once during mod construction with the mod event bus, before ModItems, whose block items
     * read these entries.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
