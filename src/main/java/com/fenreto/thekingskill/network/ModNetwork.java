/*
 * Builds the mod's single network channel and registers each packet type with its direction, codec
 * and handler. Packet ids come from a static counter in registration order, so both sides must
 * register the same packets in the same order for ids to line up. The two send helpers wrap the
 * channel for client-to-server delivery and server-to-one-player delivery.
 */
package com.fenreto.thekingskill.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class ModNetwork {

    private static final int PROTOCOL_VERSION = 1;
    private static int packetId = 0;

    /**
     * Both version predicates accept any value, so a peer is not turned away over the protocol
     * number.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("thekingskill", "main"))
            .clientAcceptedVersions((status, version) -> true)
            .serverAcceptedVersions((status, version) -> true)
            .networkProtocolVersion(PROTOCOL_VERSION)
            .simpleChannel();

    private static int nextId() {
        // Post-increment hands out 0 for the first packet, then 1, and so on; calling register
        // twice would continue from where the counter stopped.
        return packetId++;
    }

    /**
     * Ids depend on this call order, so adding or moving an entry changes the ids of every packet
     * after it.
     */
    public static void register() {
        // SkillUpdatePacket gets id 0, and its handler lives in SkillUpdatePacketHandler rather
        // than on the record.
        CHANNEL.messageBuilder(SkillUpdatePacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(SkillUpdatePacket::encode)
                .decoder(SkillUpdatePacket::decode)
                .consumerMainThread(SkillUpdatePacketHandler::handle)
                .add();

        CHANNEL.messageBuilder(SyncDataPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncDataPacket::encode)
                .decoder(SyncDataPacket::decode)
                .consumerMainThread(SyncDataPacket::handle)
                .add();

        // PLAY_TO_SERVER entries like this one handle client-sent packets on the server, while
        // PLAY_TO_CLIENT entries run on the client.
        CHANNEL.messageBuilder(ApplyWorldSetupPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApplyWorldSetupPacket::encode)
                .decoder(ApplyWorldSetupPacket::decode)
                .consumerMainThread(ApplyWorldSetupPacket::handle)
                .add();

        // Request and open form a round trip: the client asks, the server checks lock and
        // ownership, then replies with OpenDifficultyScreenPacket.
        CHANNEL.messageBuilder(RequestDifficultyScreenPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestDifficultyScreenPacket::encode)
                .decoder(RequestDifficultyScreenPacket::decode)
                .consumerMainThread(RequestDifficultyScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenDifficultyScreenPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenDifficultyScreenPacket::encode)
                .decoder(OpenDifficultyScreenPacket::decode)
                .consumerMainThread(OpenDifficultyScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncWorldSettingsPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncWorldSettingsPacket::encode)
                .decoder(SyncWorldSettingsPacket::decode)
                .consumerMainThread(SyncWorldSettingsPacket::handle)
                .add();

        CHANNEL.messageBuilder(EquipTitlePacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(EquipTitlePacket::encode)
                .decoder(EquipTitlePacket::decode)
                .consumerMainThread(EquipTitlePacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncTitlesPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncTitlesPacket::encode)
                .decoder(SyncTitlesPacket::decode)
                .consumerMainThread(SyncTitlesPacket::handle)
                .add();

        CHANNEL.messageBuilder(UseAbilityPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .encoder(UseAbilityPacket::encode)
                .decoder(UseAbilityPacket::decode)
                .consumerMainThread(UseAbilityPacketHandler::handle)
                .add();
    }

    public static void sendToServer(Object packet) {
        // Used from the client, where SERVER is the single target.
        CHANNEL.send(packet, PacketDistributor.SERVER.noArg());
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        // Sends to a single player's connection; broadcasts such as syncToAllPlayers loop over
        // players and call this once per player.
        CHANNEL.send(packet, PacketDistributor.PLAYER.with(player));
    }
}
