package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BlockItem: the item form of a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.linkItem(block, this);
    }

    public Block getBlock() { return block; }
}
