/*
 * Server-side handler for ability requests; only the VOID_STEP id has any effect. A use is checked
 * first against the Exploration level stored in the player's persistent tag under "EXPLORACAO". It
 * is then checked against a cooldown deadline, kept as an absolute game time in the same tag.
 * Failing either check shows an action-bar message and stops. A successful use launches the player
 * along their horizontal look direction, records the use with TitleManager, and plays particles
 * and a sound.
 */
package com.fenreto.thekingskill.network;

import com.fenreto.thekingskill.logic.TitleManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class UseAbilityPacketHandler {
    private static final String VOID_STEP = "VOID_STEP";
    /**
     * Persistent-tag key that holds the game tick at which the next use is allowed.
     */
    private static final String VOID_STEP_COOLDOWN_TAG = "thekingskill_void_step_cooldown_until";
    private static final int REQUIRED_EXPLORATION_LEVEL = 25;
    private static final int COOLDOWN_TICKS = 160; // 8s
    private static final double DASH_STRENGTH = 1.85D;
    private static final double DASH_UP = 0.14D;

    public static void handle(UseAbilityPacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // Any other ability id is ignored without feedback.
            if (!VOID_STEP.equals(packet.abilityId())) {
                return;
            }

            useVoidStep(player);
        });
    }

    private static void useVoidStep(ServerPlayer player) {
        // A missing tag reads as 0, and a negative value is raised to 0.
        int explorationLevel = Math.max(0, player.getPersistentData().getInt("EXPLORACAO"));
        if (explorationLevel < REQUIRED_EXPLORATION_LEVEL) {
            player.displayClientMessage(Component.literal("Requires Exploration Lv. " + REQUIRED_EXPLORATION_LEVEL), true);
            return;
        }

        long gameTime = player.serverLevel().getGameTime();
        long cooldownUntil = player.getPersistentData().getLong(VOID_STEP_COOLDOWN_TAG);
        if (cooldownUntil > gameTime) {
            long ticksLeft = cooldownUntil - gameTime;
            // Remaining seconds round up, with a minimum of 1: 21 ticks left gives ceil(1.05) =
            // 2s.
            int secondsLeft = Math.max(1, (int) Math.ceil(ticksLeft / 20.0D));
            player.displayClientMessage(Component.literal("Cooldown: " + secondsLeft + "s"), true);
            return;
        }

        Vec3 look = player.getLookAngle();
        Vec3 horizontal = new Vec3(look.x, 0.0D, look.z);
        // Looking nearly straight up or down leaves almost no horizontal part, which has no usable
        // direction, so the dash falls back to +Z.
        if (horizontal.lengthSqr() < 0.0001D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.normalize();

        Vec3 current = player.getDeltaMovement();
        Vec3 dash = new Vec3(
                horizontal.x * DASH_STRENGTH,
                Math.max(current.y, DASH_UP),
                horizontal.z * DASH_STRENGTH);
        player.setDeltaMovement(dash);
        // hurtMarked makes the server send the new velocity to the client; without it the dash
        // would not show on the client.
        player.hurtMarked = true;

        // The cooldown is set only after a successful dash. 160 ticks is 8 seconds at 20 ticks per
        // second.
        player.getPersistentData().putLong(VOID_STEP_COOLDOWN_TAG, gameTime + COOLDOWN_TICKS);
        TitleManager.recordVoidUse(player);

        ServerLevel level = player.serverLevel();
        level.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 0.6D, player.getZ(), 28, 0.35D, 0.45D, 0.35D, 0.06D);
        // A null player argument makes the sound play for everyone nearby, including the user.
        level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.55F, 1.35F);
    }
}
