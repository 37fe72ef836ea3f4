/*
 * Sends 24 totem particles around a player from the server, centred one block above the feet, so
 * that nearby clients draw them as an aura.
 */
package com.fenreto.thekingskill.logic;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;

public final class LordKingParticleManager {
	private LordKingParticleManager() {
	}

	public static void spawnAura(ServerPlayer player) {
		player.serverLevel().sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1.0D, player.getZ(), 24, 0.5D, 0.8D, 0.5D, 0.05D);
	}
}
