/*
 * Carries a title id from the client to the server. A null id is written as an empty string, so
 * after decoding it reads as an unequip. On the server the sending player's title is then changed
 * through TitleManager.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.logic.TitleManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Client request to equip the title with this id; an empty id unequips.
 */
public record EquipTitlePacket(String titleId) {
    public static void encode(EquipTitlePacket packet, FriendlyByteBuf buffer) {
        buffer.writeUtf(packet.titleId() == null ? "" : packet.titleId());
    }

    public static EquipTitlePacket decode(FriendlyByteBuf buffer) {
        return new EquipTitlePacket(buffer.readUtf());
    }

    public static void handle(EquipTitlePacket packet, CustomPayloadEvent.Context context) {
        // enqueueWork runs the title change on the server's main thread instead of the network
        // thread; a packet with no sending player is dropped.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            TitleManager.equipTitle(player, packet.titleId());
        });
    }
}
