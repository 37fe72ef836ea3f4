package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's fluid state: empty, or the fluid that one tag names. */
public record FluidState(TagKey<FluidState> fluid) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean isEmpty() { return fluid == null; }

    public boolean is(TagKey<FluidState> tag) { return tag.equals(fluid); }
}
