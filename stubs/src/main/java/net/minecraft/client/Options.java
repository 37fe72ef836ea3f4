package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game options: the F1 hide-GUI flag and the registered key mappings. */
public class Options {
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
