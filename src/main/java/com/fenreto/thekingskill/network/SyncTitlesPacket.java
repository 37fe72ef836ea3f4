/*
 * Server-to-client message that carries the unlocked titles as one string, plus the id of the
 * equipped title. On the client thread, both strings are passed to ClientTitleState.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.client.ClientTitleState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record SyncTitlesPacket(String unlockedCsv, String equippedTitleId) {
    public static void encode(SyncTitlesPacket packet, FriendlyByteBuf buffer) {
        // Null fields are written as empty strings because writeUtf cannot take null, so the
        // client always decodes non-null values.
        buffer.writeUtf(packet.unlockedCsv() == null ? "" : packet.unlockedCsv());
        buffer.writeUtf(packet.equippedTitleId() == null ? "" : packet.equippedTitleId());
    }

    public static SyncTitlesPacket decode(FriendlyByteBuf buffer) {
        return new SyncTitlesPacket(buffer.readUtf(), buffer.readUtf());
    }

    public static void handle(SyncTitlesPacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> ClientTitleState.set(packet.unlockedCsv(), packet.equippedTitleId()));
    }
}
