/*
 * linkItem, which the game's Block lacks, sets the item here; an unlinked block gives air, as in
 * the game.
 */
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for Minecraft's Block. */
public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState = new BlockState(this);
    Item item = net.minecraft.world.item.Items.AIR;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean isAir() { return properties.air; }

    public FluidState fluid() { return properties.fluid; }

    /** Set when a BlockItem for this block is made. */
    public Item asItem() { return item; }

    public static void linkItem(Block block, Item item) {
        block.item = item;
    }
}
