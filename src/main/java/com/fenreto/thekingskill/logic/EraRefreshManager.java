/*
 * Rescales every mob in a level over several ticks. requestRefresh snapshots mob UUIDs into a
 * shared static queue. Each tick call then drains at most 25 of them, clears each mob's scaled
 * marker and passes the mob to MobScalingManager.scaleMob.
 */
package com.fenreto.thekingskill.logic;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class EraRefreshManager {
	private static final int MAX_MOBS_PER_TICK = 25;
	private static final Queue<UUID> refreshQueue = new ArrayDeque<>();
	private static boolean refreshRequested = false;

	private EraRefreshManager() {
	}

	public static void requestRefresh(ServerLevel level) {
		// A new request throws away any unfinished queue, so the refresh restarts from the current
		// mob list.
		refreshQueue.clear();
		for (Entity entity : level.getAllEntities()) {
			if (entity instanceof Mob mob) {
				refreshQueue.add(mob.getUUID());
			}
		}
		refreshRequested = true;
	}

	public static void tick(ServerLevel level) {
		if (!refreshRequested) return;
		int processed = 0;
		while (!refreshQueue.isEmpty() && processed < MAX_MOBS_PER_TICK) {
			UUID uuid = refreshQueue.poll();
			// A mob that despawned or unloaded since the snapshot resolves to no Mob and is
			// skipped, but it still counts toward the 25-per-tick limit.
			Entity entity = level.getEntity(uuid);
			if (entity instanceof Mob mob) {
				mob.getPersistentData().remove("thekingskill_scaled_mob");
				MobScalingManager.scaleMob(mob, level);
			}
			processed++;
		}
		if (refreshQueue.isEmpty()) {
			refreshRequested = false;
		}
	}
}
