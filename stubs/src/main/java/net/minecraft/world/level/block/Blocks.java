/*
 * Strengths match the game. Unlike the game, none of these requires the correct tool for drops, as
 * its stone-like blocks do, and water is marked as air.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for the vanilla blocks that the mod, its structures and the flat terrain use. */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().strength(0.6F));
    public static final Block BEDROCK = register("bedrock", BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F));
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().air().liquid(new FluidState(FluidTags.WATER)));
    public static final Block STONE_BRICKS = register("stone_bricks", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block LODESTONE = register("lodestone", BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", BlockBehaviour.Properties.of().strength(3.5F, 6.0F));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", BlockBehaviour.Properties.of().strength(3.5F, 6.0F));

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
