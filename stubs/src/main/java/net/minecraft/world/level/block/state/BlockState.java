package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for Minecraft's BlockState: a block with no properties of its own. */
public record BlockState(Block block) {
    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block.isAir(); }

    public FluidState getFluidState() { return block.fluid(); }
}
