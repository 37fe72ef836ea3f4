package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for a player's connection: the player records the titles and subtitles it is sent. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Keeps only title and subtitle text in player.messages; sends nothing and drops other
     * packets.
     */
    public void send(Packet packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            player.messages.add("title: " + title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            player.messages.add("subtitle: " + subtitle.text().getString());
        }
    }
}
