/*
 * Drives the world's server-side jobs through ticks, clock changes and kills. These include the
 * periodic day check that turns elapsed days into era progress, boss kills that add progress and
 * threat, and era rollover with its announcements, world memory and kingdom values. The file also
 * covers threat rises and falls, and how skill levels and attribute bonuses survive death through
 * the Forge clone event and respawn.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.data.WorldEra;
import com.fenreto.thekingskill.data.WorldMemoryType;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.EliteMobManager;
import com.fenreto.thekingskill.logic.WorldProgressSource;
import com.fenreto.thekingskill.logic.WorldProgressionManager;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SkillUpdatePacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.GameHost;

class WorldJobsTest {
    /**
     * Ticks in one day; day n starts at n * DAY.
     */
    private static final int DAY = 24000;

    @TempDir
    Path world;

    /** A world with Steve logged in, and 100 ticks so that one periodic day check has run. */
    private static GameHost startWorld(Path dir) {
        GameHost host = GameHost.start(dir);
        host.login("Steve");
        host.tick(100);
        return host;
    }

    /**
     * Sets the clock to night of the previous day and then to the first tick of the given day,
     * ticking once at each. The threat test relies on this to count one peaceful day.
     */
    private static void nightThenDawn(GameHost host, int day) {
        host.setDayTime((long) (day - 1) * DAY + 13000);
        host.tick(1);
        host.setDayTime((long) day * DAY);
        host.tick(1);
    }

    private static String chat(String key, Object... args) {
        return "chat: " + Component.translatable(key, args).getString();
    }

    @Test
    void daysAndBossKillsAddEraProgressAndTheNewEraIsAnnounced() {
        GameHost host = startWorld(world);
        ServerLevel level = host.overworld();
        ServerPlayer player = level.getServer().getPlayerList().getPlayers().get(0);
        WorldSettingsData data = WorldSettingsData.get(level);

        nightThenDawn(host, 1);
        // Each counted day adds 10, so the dawn of day 1, picked up by the next periodic check,
        // gives 10.
        host.tick(100);
        assertEquals(10, data.getEraProgress());

        // Jumping from day 1 to day 4 counts three more days: 10 + 3 × 10 = 40.
        host.setDayTime(4L * DAY + 100);
        host.tick(100);
        assertEquals(40, data.getEraProgress());

        host.kill(host.spawn(EntityType.WITHER, 0, 70, 0), player);
        assertEquals(140, data.getEraProgress());
        assertEquals(1, data.getBossesKilled());

        // Eight dragons leave the world short of the first era's threshold, so no era title is
        // sent; the warden kill then crosses it.
        for (int i = 0; i < 8; i++) host.kill(host.spawn(EntityType.ENDER_DRAGON, 0, 70, 0), player);
        assertEquals(WorldEra.GENESIS, data.getWorldEra());
        assertFalse(player.messages.contains("title: " + Component.translatable("era.thekingskill.new_era_title").getString()));

        host.kill(host.spawn(EntityType.WARDEN, 0, 70, 0), player);
        assertEquals(WorldEra.AWAKENING, data.getWorldEra());
        // Progress restarts at 0 after rollover, because any surplus over the threshold is
        // dropped.
        assertEquals(0, data.getEraProgress());
        Component eraName = Component.translatable(WorldEra.AWAKENING.nameKey);
        assertTrue(player.messages.contains("title: " + Component.translatable("era.thekingskill.new_era_title").getString()));
        assertTrue(player.messages.contains("subtitle: " + eraName.getString()));
        assertTrue(player.messages.contains(chat("era.thekingskill.new_era_chat_1")));
        assertTrue(player.messages.contains(chat("era.thekingskill.new_era_chat_2", eraName)));

        assertEquals(WorldMemoryType.CONQUEROR, data.getWorldMemory());
        assertTrue(player.messages.contains(chat("world_memory.thekingskill.formed", Component.translatable("world_memory.thekingskill.conqueror"))));
        assertEquals(79, data.getKingdomStability());
        assertEquals(65, data.getKingdomPower());
        assertEquals(13, data.getKingdomKnowledge());
        assertEquals(0, data.getKingdomCorruption());
    }

    @Test
    void threatRisesWithDeathsBossesAndElitesAndFallsWithPeacefulDays() {
        GameHost host = startWorld(world);
        ServerLevel level = host.overworld();
        ServerPlayer player = level.getServer().getPlayerList().getPlayers().get(0);
        WorldSettingsData data = WorldSettingsData.get(level);

        nightThenDawn(host, 1);
        // A peaceful day at threat 0 leaves it at 0, so threat does not go below zero.
        assertEquals(0, data.getWorldThreat());

        // Threat steps seen here: a death adds 2, a warden 8, an elite kill 1, and a peaceful dawn
        // takes 1 away.
        host.kill(player, null);
        player = host.respawn(player);
        assertEquals(2, data.getWorldThreat());

        host.kill(host.spawn(EntityType.WARDEN, 0, 70, 0), player);
        assertEquals(10, data.getWorldThreat());

        Mob elite = null;
        // The loop relies on some spawned zombies turning out elite; the others are removed, not
        // killed, so they add nothing.
        while (elite == null) {
            Mob zombie = host.spawn(EntityType.ZOMBIE, 5, 64, 5);
            if (EliteMobManager.isElite(zombie)) elite = zombie;
            else level.removeEntity(zombie);
        }
        host.kill(elite, player);
        assertEquals(11, data.getWorldThreat());

        nightThenDawn(host, 2);
        assertEquals(10, data.getWorldThreat());

        // 89 lifts threat to 99, and the death's 2 would make 101, but threat stops at 100.
        data.addThreat(89);
        host.kill(player, null);
        assertEquals(100, data.getWorldThreat());
    }

    @Test
    void deathMovesReputationAndRespawnRestoresSkillLevelsBonusesAndClientSync() {
        GameHost host = startWorld(world);
        ServerLevel level = host.overworld();
        ServerPlayer player = level.getServer().getPlayerList().getPlayers().get(0);
        // Skills start at 1, so two ESPADACHIM upgrades give 3 and one ALQUIMIA upgrade gives 2.
        host.giveXp(player, 1000);
        ModNetwork.sendToServer(new SkillUpdatePacket(SkillType.ESPADACHIM.name(), 1));
        ModNetwork.sendToServer(new SkillUpdatePacket(SkillType.ESPADACHIM.name(), 1));
        ModNetwork.sendToServer(new SkillUpdatePacket(SkillType.ALQUIMIA.name(), 1));
        assertEquals(3, player.getPersistentData().getInt(SkillType.ESPADACHIM.name()));
        // Bonuses are read as attribute values so the post-respawn checks can require the same
        // numbers exactly.
        double damage = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        double health = player.getAttributeValue(Attributes.MAX_HEALTH);
        assertNotEquals(1.0, damage);
        assertNotEquals(20.0, health);

        host.kill(player, null);
        assertEquals(48, WorldSettingsData.get(level).getKingdomStability());
        assertEquals(2, WorldSettingsData.get(level).getKingdomCorruption());
        // The Clone event is posted by hand with wasDeath true, to show that the mod's handler
        // alone copies skill levels onto a new player.
        ServerPlayer clone = new ServerPlayer(host.server, level, player.getGameProfile());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(clone, player, true));
        assertEquals(3, clone.getPersistentData().getInt(SkillType.ESPADACHIM.name()));
        assertEquals(2, clone.getPersistentData().getInt(SkillType.ALQUIMIA.name()));

        ServerPlayer respawned = host.respawn(player);
        assertEquals(3, respawned.getPersistentData().getInt(SkillType.ESPADACHIM.name()));
        assertEquals(2, respawned.getPersistentData().getInt(SkillType.ALQUIMIA.name()));
        assertEquals(damage, respawned.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(health, respawned.getAttributeValue(Attributes.MAX_HEALTH), 1e-9);
        // The client's copy must match as well, so respawn has to resend the skill levels to the
        // client.
        assertEquals(3, host.client.player.getPersistentData().getInt(SkillType.ESPADACHIM.name()));
        assertEquals(2, host.client.player.getPersistentData().getInt(SkillType.ALQUIMIA.name()));
    }

    @Test
    void eraRolloverDropsTheSurplusAndTheLastEraCapsProgress() {
        GameHost host = startWorld(world);
        ServerLevel level = host.overworld();
        WorldSettingsData data = WorldSettingsData.get(level);

        // addProgress returns true only when an era is completed. 900 falls short, while 900 + 300
        // = 1200 reaches the threshold and leaves 0, since the surplus is dropped.
        assertFalse(WorldProgressionManager.addProgress(level, WorldProgressSource.SPECIAL_EVENT, 900));
        assertTrue(WorldProgressionManager.addProgress(level, WorldProgressSource.SPECIAL_EVENT, 300));
        assertEquals(1, data.getEra());
        assertEquals(0, data.getEraProgress());

        // Each 5000 advances exactly one era, from era 1 up to era 5.
        for (int era = 2; era <= 5; era++) {
            assertTrue(WorldProgressionManager.addProgress(level, WorldProgressSource.SPECIAL_EVENT, 5000));
            assertEquals(era, data.getEra());
        }
        // In the last era progress cannot roll over. It stops at 4000, shown as 100 percent, and
        // addProgress keeps returning false.
        assertFalse(WorldProgressionManager.addProgress(level, WorldProgressSource.SPECIAL_EVENT, 5000));
        assertFalse(WorldProgressionManager.addProgress(level, WorldProgressSource.SPECIAL_EVENT, 5000));
        assertEquals(WorldEra.APOCALYPSE, data.getWorldEra());
        assertEquals(4000, data.getEraProgress());
        assertEquals(100, data.getEraProgressPercent());
    }

    @Test
    void timeJumpsCountWholeDaysUpToTenPerCheck() {
        GameHost host = startWorld(world);
        WorldSettingsData data = WorldSettingsData.get(host.overworld());

        host.setDayTime(40L * DAY + 100);
        host.tick(100);
        // Forty days pass in one jump, but a check counts at most ten, so 10 × 10 = 100. The next
        // check adds nothing, which shows the extra days are dropped, not queued.
        assertEquals(100, data.getEraProgress());
        host.tick(100);
        assertEquals(100, data.getEraProgress());

        host.setDayTime(5L * DAY + 100);
        // Moving the clock back to day 5 adds nothing but makes day 5 the new reference.
        host.tick(100);
        assertEquals(100, data.getEraProgress());

        host.setDayTime(7L * DAY + 100);
        host.tick(100);
        // From day 5 to day 7 counts two days: 100 + 2 × 10 = 120.
        assertEquals(120, data.getEraProgress());

        host.stop();
        // A fresh world whose clock already reads day 12 at its first check gets 0, because that
        // first check only records the day.
        GameHost other = GameHost.start(world.resolve("other"));
        other.setDayTime(12L * DAY + 100);
        other.login("Steve");
        other.tick(100);
        assertEquals(0, WorldSettingsData.get(other.overworld()).getEraProgress());
    }
}
