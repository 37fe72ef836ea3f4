package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Rotation; the stand-in places structures as they are stored. */
public enum Rotation {
    NONE
}
