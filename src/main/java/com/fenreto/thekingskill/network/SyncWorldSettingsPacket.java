/*
 * Server-to-client snapshot of twelve world settings and kingdom stats. The buffer has no field
 * tags, so encode and decode must list the fields in the same order and with the same types. The
 * shorter constructors fill the trailing fields with defaults: memory NONE, stability 50, and 0
 * for progress, power, knowledge and corruption, where those fields are not given. On the client,
 * handle parses the two enum names with fallbacks and pushes every value into ClientWorldState.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.client.ClientWorldState;
import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.WorldMemoryType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public record SyncWorldSettingsPacket(
        String difficultyName,
        String balanceProfileName,
        boolean locked,
        boolean owner,
        int threat,
        int era,
        int eraProgressPercent,
        String worldMemoryId,
        int kingdomStability,
        int kingdomPower,
        int kingdomKnowledge,
        int kingdomCorruption) {
    /**
     * Six-argument form: era progress 0, memory NONE, stability 50, and power, knowledge and
     * corruption 0.
     */
    public SyncWorldSettingsPacket(String difficultyName, String balanceProfileName, boolean locked, boolean owner,
            int threat, int era) {
        this(difficultyName, balanceProfileName, locked, owner, threat, era, 0, WorldMemoryType.NONE.id, 50, 0, 0, 0);
    }

    /**
     * Same as the six-argument form, but keeps the given era progress.
     */
    public SyncWorldSettingsPacket(String difficultyName, String balanceProfileName, boolean locked, boolean owner,
            int threat, int era, int eraProgressPercent) {
        this(difficultyName, balanceProfileName, locked, owner, threat, era, eraProgressPercent,
                WorldMemoryType.NONE.id, 50, 0, 0, 0);
    }

    /**
     * Keeps both era progress and memory id; only the four kingdom stats take defaults.
     */
    public SyncWorldSettingsPacket(String difficultyName, String balanceProfileName, boolean locked, boolean owner,
            int threat, int era, int eraProgressPercent, String worldMemoryId) {
        this(difficultyName, balanceProfileName, locked, owner, threat, era, eraProgressPercent, worldMemoryId, 50,
                0, 0, 0);
    }

    public static void encode(SyncWorldSettingsPacket packet, FriendlyByteBuf buffer) {
        buffer.writeUtf(packet.difficultyName());
        buffer.writeUtf(packet.balanceProfileName());
        buffer.writeBoolean(packet.locked());
        buffer.writeBoolean(packet.owner());
        buffer.writeInt(packet.threat());
        buffer.writeInt(packet.era());
        buffer.writeInt(packet.eraProgressPercent());
        // A null memory id is sent as NONE's id, so decode always reads a real id string.
        buffer.writeUtf(packet.worldMemoryId() == null ? WorldMemoryType.NONE.id : packet.worldMemoryId());
        buffer.writeInt(packet.kingdomStability());
        buffer.writeInt(packet.kingdomPower());
        buffer.writeInt(packet.kingdomKnowledge());
        buffer.writeInt(packet.kingdomCorruption());
    }

    /**
     * Each read here must match the write at the same position in encode, for example the third
     * read is the locked boolean.
     */
    public static SyncWorldSettingsPacket decode(FriendlyByteBuf buffer) {
        return new SyncWorldSettingsPacket(
                buffer.readUtf(),
                buffer.readUtf(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readUtf(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt());
    }

    public static void handle(SyncWorldSettingsPacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            DifficultyMode mode;
            try {
                // valueOf throws on a name that matches no constant. Catching Exception covers
                // that case and any null, and falls back to NORMAL.
                mode = DifficultyMode.valueOf(packet.difficultyName());
            } catch (Exception exception) {
                mode = DifficultyMode.NORMAL;
            }
            BalanceProfile profile;
            try {
                // An unknown profile name falls back to VANILLA in the same way.
                profile = BalanceProfile.valueOf(packet.balanceProfileName());
            } catch (Exception exception) {
                profile = BalanceProfile.VANILLA;
            }
            // The seventh argument is always 0 and is not taken from the packet. The other values
            // are passed in record order.
            ClientWorldState.set(
                    mode,
                    profile,
                    packet.locked(),
                    packet.owner(),
                    packet.threat(),
                    packet.era(),
                    0,
                    packet.eraProgressPercent(),
                    packet.worldMemoryId(),
                    packet.kingdomStability(),
                    packet.kingdomPower(),
                    packet.kingdomKnowledge(),
                    packet.kingdomCorruption());
        });
    }
}
