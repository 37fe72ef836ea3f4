package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

/** Stand-in for the game client: one instance, with the client's own player once it is in a world. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;

    public static Minecraft getInstance() { return INSTANCE; }
}
