/*
 * Feeds the mod's world statistics and progression from Forge server events: player logins, player
 * deaths, boss and elite kills, and server ticks. Every handler stores its numbers in the
 * overworld's saved data, whatever dimension the player is in. Death, elite-kill and login
 * handlers then push progress to all players. Each end-of-tick runs the era refresh and then two
 * day checks that share lastProcessedWorldDay and wasNight. A dawn grants one day at once, and a
 * check every 100 ticks grants days that time jumped forward by, capped at 10. Wisdom monuments
 * are re-checked every 100 ticks.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.EliteMobManager;
import com.fenreto.thekingskill.logic.EraRefreshManager;
import com.fenreto.thekingskill.logic.KingdomReputationManager;
import com.fenreto.thekingskill.logic.TitleManager;
import com.fenreto.thekingskill.logic.WisdomMonumentManager;
import com.fenreto.thekingskill.logic.WorldProgressSource;
import com.fenreto.thekingskill.logic.WorldProgressValues;
import com.fenreto.thekingskill.logic.WorldProgressionManager;
import com.fenreto.thekingskill.logic.WorldThreatController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public class WorldStatisticsEvents {

    /**
     * These counters live in static fields, so they are not saved with the world. The day marker
     * and the sky flag are reset when a server starts, so a save opened after another in the same
     * process does not inherit them.
     */
    private static int tickCounter = 0;
    /**
     * Counts ticks up to 100 on its own, separate from tickCounter, so the monument check and the
     * day check keep independent cycles.
     */
    private static int wisdomMonumentTickCounter = 0;
    /**
     * A value of -1 means no day has been processed yet; the first login or periodic check seeds
     * it without granting any progress.
     */
    private static long lastProcessedWorldDay = -1;
    /**
     * Set while the overworld sky is night; the next daytime tick after it counts as a dawn.
     */
    private static boolean wasNight = false;

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        lastProcessedWorldDay = -1;
        wasNight = false;
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players count; any other entity leaves the statistics untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel world = player.server.overworld();
        WorldSettingsData data = WorldSettingsData.get(world);

        data.addPlayerJoined();

        // One day is 24000 ticks, so day 3 covers day times 72000 to 95999.
        long currentWorldDay = world.getDayTime() / 24000L;

        // Seeding the marker here keeps the periodic check from granting every day since time zero
        // on a fresh server.
        if (lastProcessedWorldDay < 0) {
            lastProcessedWorldDay = currentWorldDay;
        }

        // Resyncing the flag from the current sky means a login at night still lets the coming
        // dawn grant a day.
        wasNight = !world.isDay();

        WisdomMonumentManager.ensureUnlockedMonuments(world);
        WorldProgressionManager.syncToAllPlayers(world);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // This handler, onBossDeath and onEliteMobDeath all receive every LivingDeathEvent; each
        // filters on its own, and this one checks the victim, not the killer.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel world = player.server.overworld();
        WorldSettingsData data = WorldSettingsData.get(world);

        data.addDeath();
        WorldThreatController.onPlayerDeath(world);
        KingdomReputationManager.onPlayerDeath(world);
        TitleManager.recordDeath(player);
        WorldProgressionManager.syncToAllPlayers(world);
    }

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        // Checks the killer, so deaths from the environment or from non-player entities are
        // ignored.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }

        EntityType<?> type = event.getEntity().getType();

        // Only these three vanilla types count as bosses.
        boolean isBoss = type == EntityType.ENDER_DRAGON
                || type == EntityType.WITHER
                || type == EntityType.WARDEN;

        if (!isBoss) {
            return;
        }

        ServerLevel world = player.server.overworld();
        WorldSettingsData data = WorldSettingsData.get(world);

        data.addBossKill();
        TitleManager.recordBossKill(player);
        WorldProgressionManager.addProgressFromBossKill(world);
    }

    @SubscribeEvent
    public static void onEliteMobDeath(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        // A killed mob counts only if EliteMobManager marks it as elite.
        if (!EliteMobManager.isElite(mob)) {
            return;
        }

        ServerLevel world = player.server.overworld();
        WorldThreatController.onEliteKilled(world);
        TitleManager.recordEliteKill(player);
        WorldProgressionManager.addProgress(world, WorldProgressSource.ELITE_MOB, WorldProgressValues.ELITE_MOB);
        WorldProgressionManager.syncToAllPlayers(world);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks come in START and END phases; ignoring START keeps every counter advancing once
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        ServerLevel world = event.getServer().overworld();

        if (world == null) {
            return;
        }

        EraRefreshManager.tick(world);

        // Dawn runs first so its marker is already set when the periodic check looks; at day time
        // 23000 the marker becomes (23000+12000)/24000 = 1 while the current day is 0, so the
        // check grants nothing more.
        handleNightToDayProgress(world);
        handleWorldDayCommandProgress(world);

        wisdomMonumentTickCounter++;

        // At 20 ticks per second this runs every 5 seconds.
        if (wisdomMonumentTickCounter >= 100) {
            wisdomMonumentTickCounter = 0;
            WisdomMonumentManager.ensureUnlockedMonuments(world);
        }
    }

    /**
     * Grants one day each time the overworld sky goes from night to day.
     */
    private static void handleNightToDayProgress(ServerLevel world) {
        boolean isDayNow = world.isDay();

        if (!isDayNow) {
            wasNight = true;
            return;
        }

        if (!wasNight) {
            return;
        }

        // Clearing the flag makes the grant happen once per dawn, not on every daytime tick.
        wasNight = false;

        applyWorldDayProgress(world);
        // The sky can turn to day shortly before the day index rolls over, so the marker takes the
        // nearest day start; the periodic check then doesn't grant the same day again.
        lastProcessedWorldDay = (world.getDayTime() + 12000L) / 24000L;
    }

    /**
     * Catches day jumps that skip a night, such as time set by command, checking only every 100
     * ticks.
     */
    private static void handleWorldDayCommandProgress(ServerLevel world) {
        tickCounter++;

        if (tickCounter < 100) {
            return;
        }

        tickCounter = 0;
        long currentWorldDay = world.getDayTime() / 24000L;

        if (lastProcessedWorldDay < 0) {
            lastProcessedWorldDay = currentWorldDay;
            return;
        }

        // Time moved backwards; move the marker back without granting progress. A marker one day
        // ahead is the stretch between a dawn and the day rollover, and that day is already granted.
        if (currentWorldDay < lastProcessedWorldDay - 1) {
            // Example: marker 10 and time set back to day 5 gives 5 < 9, so the marker drops to 5;
            // day 9 with marker 10 falls through to the next check instead.
            lastProcessedWorldDay = currentWorldDay;
            return;
        }

        // Same day, or one behind just after a dawn: nothing new to grant.
        if (currentWorldDay <= lastProcessedWorldDay) {
            return;
        }

        // Example: marker 4 and current day 7 gives 3 days to apply.
        long daysPassed = currentWorldDay - lastProcessedWorldDay;
        lastProcessedWorldDay = currentWorldDay;

        // A 50-day jump grants only 10 days, yet the marker still moves to the new day, so the
        // other 40 are never granted.
        int daysToApply = (int) Math.min(daysPassed, 10L);

        for (int i = 0; i < daysToApply; i++) {
            applyWorldDayProgress(world);
        }
    }

    /**
     * Each call adds one full day of play time, 24000 ticks, no matter how many ticks really
     * passed, then adds progression and records a survival day for each online player.
     */
    private static void applyWorldDayProgress(ServerLevel world) {
        WorldSettingsData data = WorldSettingsData.get(world);

        data.addPlayTimeTicks(24000L);
        WorldProgressionManager.addProgressFromWorldDay(world);

        // Read from the current time, so all calls in one catch-up loop pass the same day to
        // TitleManager.
        long worldDay = world.getDayTime() / 24000L;

        for (ServerPlayer player : world.getServer().getPlayerList().getPlayers()) {
            TitleManager.recordSurvivalDay(player, worldDay);
        }
    }
}
