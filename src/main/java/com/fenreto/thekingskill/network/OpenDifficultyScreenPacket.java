/*
 * Server-to-client signal with no payload that asks the client to open the difficulty screen
 * through ClientDifficultyState.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.client.ClientDifficultyState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record OpenDifficultyScreenPacket() {
    public static void encode(OpenDifficultyScreenPacket packet, FriendlyByteBuf buffer) {
    }

    public static OpenDifficultyScreenPacket decode(FriendlyByteBuf buffer) {
        return new OpenDifficultyScreenPacket();
    }

    public static void handle(OpenDifficultyScreenPacket packet, CustomPayloadEvent.Context context) {
        // Deferred with enqueueWork so requestOpen runs on the client's main thread.
        context.enqueueWork(ClientDifficultyState::requestOpen);
    }
}
