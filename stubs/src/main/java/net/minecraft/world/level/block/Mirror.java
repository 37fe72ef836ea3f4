package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Mirror; the stand-in places structures as they are stored. */
public enum Mirror {
    NONE
}
