package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    /**
     * The game sets connection at login; here it exists from construction.
     */
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
}
