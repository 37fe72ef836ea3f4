/*
 * Carries the chosen difficulty and balance profile from client to server. The server applies them
 * to the world settings only if the world is not yet locked and the sender is its owner. Names
 * travel as strings and are parsed with enum valueOf, and unknown names fall back to NORMAL and
 * VANILLA. Every outcome that reaches the lock and owner checks ends with a sync of world settings
 * to all players.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.WorldProgressionManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record ApplyWorldSetupPacket(String difficultyName, String balanceProfileName) {

    public static void encode(ApplyWorldSetupPacket packet, FriendlyByteBuf buffer) {
        // decode reads the two strings in this same order.
        buffer.writeUtf(packet.difficultyName());
        buffer.writeUtf(packet.balanceProfileName());
    }

    public static ApplyWorldSetupPacket decode(FriendlyByteBuf buffer) {
        return new ApplyWorldSetupPacket(buffer.readUtf(), buffer.readUtf());
    }

    public static void handle(ApplyWorldSetupPacket packet, CustomPayloadEvent.Context context) {
        // The work runs on the server's main thread, where world data may be changed.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means the packet did not come from a player, so nothing is done.
            if (player == null) return;

            DifficultyMode difficulty;
            try {
                // valueOf throws for a name that is not a constant; the exception is caught and
                // the default is used instead.
                difficulty = DifficultyMode.valueOf(packet.difficultyName());
            } catch (Exception e) {
                difficulty = DifficultyMode.NORMAL;
            }

            BalanceProfile balanceProfile;
            try {
                balanceProfile = BalanceProfile.valueOf(packet.balanceProfileName());
            } catch (Exception e) {
                balanceProfile = BalanceProfile.VANILLA;
            }

            WorldSettingsData data = WorldSettingsData.get(player.serverLevel());

            // The first player to send this becomes owner, before the lock check, so ownership can
            // be claimed even on a locked world.
            if (!data.hasOwner()) {
                data.setOwner(player.getUUID());
            }

            // The lock is checked before ownership, so a locked world answers every sender with
            // the lock message.
            if (data.isLocked()) {
                player.sendSystemMessage(Component.literal("TheKingSkill: este mundo ja possui configuracao permanente."));
                // Resyncs so the sender's client is brought back to the server's actual settings.
                WorldProgressionManager.syncToAllPlayers(player.serverLevel());
                return;
            }

            if (!data.isOwner(player.getUUID())) {
                player.sendSystemMessage(Component.literal("TheKingSkill: apenas o dono do mundo pode configurar isso."));
                WorldProgressionManager.syncToAllPlayers(player.serverLevel());
                return;
            }

            // setDirty after setWorldSetup makes sure the new setup is saved.
            data.setWorldSetup(difficulty, balanceProfile);
            data.setDirty();

            player.sendSystemMessage(Component.literal(
                    "TheKingSkill configurado: " +
                            difficulty.name() +
                            " + " +
                            balanceProfile.name()
            ));

            WorldProgressionManager.syncToAllPlayers(player.serverLevel());
        });
    }
}
