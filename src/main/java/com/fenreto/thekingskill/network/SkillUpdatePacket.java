/*
 * Client-to-server record of a skill name and an integer amount; decode reads the string and then
 * the int, matching encode.
 */
package com.fenreto.thekingskill.network;

import net.minecraft.network.FriendlyByteBuf;

public record SkillUpdatePacket(String skillName, int amount) {

    public static void encode(SkillUpdatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeUtf(packet.skillName());
        buffer.writeInt(packet.amount());
    }

    public static SkillUpdatePacket decode(FriendlyByteBuf buffer) {
        return new SkillUpdatePacket(buffer.readUtf(), buffer.readInt());
    }
}
