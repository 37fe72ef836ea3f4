package net.minecraft.client.multiplayer;

/** Stand-in for a multiplayer server entry; the host only plays singleplayer, so none is current. */
public class ServerData {
    public String ip;
}
