/*
 * Empty client request for the difficulty screen. The server answers with
 * OpenDifficultyScreenPacket only when the world is unlocked and the sender is, or becomes, its
 * owner; refusals send a translated chat message instead.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.data.WorldSettingsData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record RequestDifficultyScreenPacket() {
    public static void encode(RequestDifficultyScreenPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestDifficultyScreenPacket decode(FriendlyByteBuf buffer) {
        return new RequestDifficultyScreenPacket();
    }

    public static void handle(RequestDifficultyScreenPacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            WorldSettingsData data = WorldSettingsData.get(player.serverLevel());

            // Unlike ApplyWorldSetupPacket, the lock is checked before an owner is claimed, so a
            // locked world never gains an owner here.
            if (data.isLocked()) {
                player.sendSystemMessage(Component.translatable("difficulty.thekingskill.already_selected"));
                return;
            }

            if (!data.hasOwner()) {
                // The first requester on an ownerless world becomes owner, so the check below
                // passes for them.
                data.setOwner(player.getUUID());
            }

            if (!data.isOwner(player.getUUID())) {
                player.sendSystemMessage(Component.translatable("difficulty.thekingskill.only_owner"));
                return;
            }

            ModNetwork.sendToPlayer(player, new OpenDifficultyScreenPacket());
        });
    }
}
