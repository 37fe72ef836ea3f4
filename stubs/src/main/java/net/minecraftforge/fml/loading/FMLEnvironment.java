package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge's FMLEnvironment; the host sets the dist before it loads the mod. */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
