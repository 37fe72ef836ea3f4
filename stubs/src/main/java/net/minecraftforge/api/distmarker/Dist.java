package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's Dist: which side the game runs as. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
