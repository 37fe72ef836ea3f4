package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for Minecraft's fluid tags. */
public final class FluidTags {
    /**
     * Typed on FluidState, not Fluid.
     */
    public static final TagKey<FluidState> WATER = new TagKey<>("fluid", ResourceLocation.withDefaultNamespace("water"));

    private FluidTags() {
    }
}
