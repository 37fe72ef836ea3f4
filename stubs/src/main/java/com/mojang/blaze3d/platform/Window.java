package com.mojang.blaze3d.platform;

/** Stand-in for the game window: a 1920x1080 window at GUI scale 2. */
public class Window {
    public int getGuiScaledWidth() { return 960; }
    public int getGuiScaledHeight() { return 540; }
}
