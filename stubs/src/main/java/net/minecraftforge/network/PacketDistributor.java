package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's PacketDistributor: to the server, or to one player. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketTarget noArg() { return new PacketTarget(direction, null); }

    public PacketTarget with(ServerPlayer player) { return new PacketTarget(direction, player); }

    public record PacketTarget(NetworkDirection direction, ServerPlayer player) {
    }
}
