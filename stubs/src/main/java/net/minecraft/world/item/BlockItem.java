package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BlockItem: the item form of a block. */
public class BlockItem extends Item {
    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        Block.linkItem(block, this);
    }
}
