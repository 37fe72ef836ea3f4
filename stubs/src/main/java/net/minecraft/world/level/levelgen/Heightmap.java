package net.minecraft.world.level.levelgen;

/** Stand-in for Minecraft's Heightmap types. */
public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
