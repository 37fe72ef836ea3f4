package com.mojang.blaze3d.systems;

/** Stand-in for Mojang's RenderSystem: render state calls, which the stand-in's drawing does not use. */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
