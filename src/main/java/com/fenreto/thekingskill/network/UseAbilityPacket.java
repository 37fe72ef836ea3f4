/*
 * Client-to-server request that names one ability by its id, encoded as a single UTF string.
 */
package com.fenreto.thekingskill.network;

import net.minecraft.network.FriendlyByteBuf;

public record UseAbilityPacket(String abilityId) {
    public static void encode(UseAbilityPacket packet, FriendlyByteBuf buffer) {
        buffer.writeUtf(packet.abilityId());
    }

    public static UseAbilityPacket decode(FriendlyByteBuf buffer) {
        return new UseAbilityPacket(buffer.readUtf());
    }
}
