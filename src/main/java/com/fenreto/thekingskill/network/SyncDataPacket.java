/*
 * Server-to-client message that carries one skill name and its level. decode reads the fields in
 * the same order that encode writes them. The client copies the level into the local player's
 * persistent tag under that name, the same key the server uses.
 */
package com.fenreto.thekingskill.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record SyncDataPacket(String skillName, int level) {

    public static void encode(SyncDataPacket packet, FriendlyByteBuf buffer) {
        buffer.writeUtf(packet.skillName());
        buffer.writeInt(packet.level());
    }

    public static SyncDataPacket decode(FriendlyByteBuf buffer) {
        return new SyncDataPacket(buffer.readUtf(), buffer.readInt());
    }

    public static void handle(SyncDataPacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            // Packets that arrive while there is no local player are discarded.
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.getPersistentData().putInt(packet.skillName(), packet.level());
            }
        });
    }
}
