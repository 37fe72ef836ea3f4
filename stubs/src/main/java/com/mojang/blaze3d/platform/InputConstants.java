package com.mojang.blaze3d.platform;

/** Stand-in for Mojang's InputConstants: GLFW key codes. */
public final class InputConstants {
    public static final int KEY_H = 72;
    public static final int KEY_K = 75;
    public static final int KEY_O = 79;
    public static final int KEY_V = 86;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
