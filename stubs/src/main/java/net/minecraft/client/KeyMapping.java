package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for Minecraft's KeyMapping: a key and the clicks of it not yet consumed. */
public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() { return name; }
    public boolean matches(int keysym, int scancode) { return keysym == key; }

    /** The key went down once. */
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
