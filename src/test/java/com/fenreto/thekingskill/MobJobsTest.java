/*
 * Checks the mob-side rules of the threat system on a game host. Newly joined mobs get health and
 * damage scaled once by world threat, and elites also get rarity multipliers, a glow and a rarity
 * team. An era change rescales living mobs in batches, and kills or posted drop events yield elite
 * armor, totems, extra animal loot and the fragment item. Chance-based outcomes are reached by
 * respawning until a mob fits or by counting over many tries. Threat is set through
 * WorldSettingsData, and expected multipliers are read back from WorldThreatManager so they follow
 * the current threat.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.item.ModItems;
import com.fenreto.thekingskill.logic.EliteArmorManager;
import com.fenreto.thekingskill.logic.EliteMobManager;
import com.fenreto.thekingskill.logic.EliteTotemManager;
import com.fenreto.thekingskill.logic.WorldProgressSource;
import com.fenreto.thekingskill.logic.WorldProgressionManager;
import com.fenreto.thekingskill.logic.WorldThreatManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import standin.GameHost;

class MobJobsTest {
    /**
     * Armor slots searched for worn pieces in the drops test, head to feet.
     */
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    @TempDir
    Path world;

    /**
     * Spawns mobs of the type at one spot until the predicate accepts one, removing each rejected
     * mob so they don't pile up; after 50,000 misses the test fails.
     */
    private static <T extends Mob> T spawnUntil(GameHost host, EntityType<T> type, Predicate<T> wanted) {
        for (int i = 0; i < 50_000; i++) {
            T mob = host.spawn(type, 8.5, 64, 8.5);
            if (wanted.test(mob)) return mob;
            host.overworld().removeEntity(mob);
        }
        throw new AssertionError("no " + type + " as wanted");
    }

    /**
     * Kills the mob with the given killer (null for no player) and returns only the stacks that
     * appeared during the kill, found by comparing entity UUIDs before and after; each new drop
     * entity is removed so a later call doesn't count it again.
     */
    private static List<ItemStack> killForDrops(GameHost host, Mob mob, ServerPlayer killer) {
        ServerLevel level = host.overworld();
        Set<UUID> before = new HashSet<>();
        level.getAllEntities().forEach(e -> before.add(e.getUUID()));
        // kill reports whether the mob actually died, so a mob that survives through a totem fails
        // here.
        assertTrue(host.kill(mob, killer));
        List<ItemStack> drops = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof ItemEntity item && !before.contains(entity.getUUID())) {
                drops.add(item.getItem());
                level.removeEntity(entity);
            }
        }
        return drops;
    }

    /**
     * Accepts elites whose rarity allows elite armor drops, which the armor and totem tests need.
     */
    private static boolean isLegendaryOrAbove(Mob mob) {
        return EliteMobManager.isElite(mob) && EliteArmorManager.canDropEliteArmor(EliteMobManager.getRarity(mob));
    }

    /**
     * Sets threat to exactly the wanted value by adding the difference, so going from 19 to 44
     * adds 25. It then spawns and removes zombies and gathers the rarities of those that came out
     * elite.
     */
    private static Set<EliteMobRarity> rarities(GameHost host, int threat, int spawns) {
        WorldSettingsData data = WorldSettingsData.get(host.overworld());
        data.addThreat(threat - data.getWorldThreat());
        Set<EliteMobRarity> seen = EnumSet.noneOf(EliteMobRarity.class);
        for (int i = 0; i < spawns; i++) {
            Mob zombie = host.spawn(EntityType.ZOMBIE, 8.5, 64, 8.5);
            if (EliteMobManager.isElite(zombie)) seen.add(EliteMobManager.getRarity(zombie));
            host.overworld().removeEntity(zombie);
        }
        return seen;
    }

    @Test
    void joiningMobIsScaledOnceByThreatAndBossesByBossHealth() {
        GameHost host = GameHost.start(world);
        ServerLevel level = host.overworld();
        WorldSettingsData.get(level).addThreat(40);
        // Multipliers are read after threat 40 is set, so they match what the zombie gets when it
        // joins.
        double health = WorldThreatManager.getMobHealthMultiplier(level);
        double damage = WorldThreatManager.getMobDamageMultiplier(level);

        Mob zombie = spawnUntil(host, EntityType.ZOMBIE, m -> !EliteMobManager.isElite(m));
        // 20 and 3.0 are the zombie's base max health and attack; a non-elite is chosen so only
        // threat scaling applies.
        assertEquals(20.0 * health, zombie.getMaxHealth(), 1e-4);
        // A freshly scaled mob starts at full health.
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(3.0 * damage, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);

        // Re-adding the same zombie after raising threat must neither rescale nor heal it: it
        // keeps the old multipliers and its 5 health.
        WorldSettingsData.get(level).addThreat(30);
        zombie.setHealth(5.0F);
        level.addFreshEntity(zombie);
        assertEquals(20.0 * health, zombie.getMaxHealth(), 1e-4);
        assertEquals(3.0 * damage, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(5.0F, zombie.getHealth());

        // The dragon's base 200 health scales by the separate boss multiplier instead of the mob
        // one.
        Mob dragon = host.spawn(EntityType.ENDER_DRAGON, 0, 80, 0);
        assertEquals(200.0 * WorldThreatManager.getBossHealthMultiplier(level), dragon.getMaxHealth(), 1e-3);
    }

    @Test
    void highThreatSpawnsGlowingElitesInTheirRarityTeam() {
        GameHost host = GameHost.start(world);
        ServerLevel level = host.overworld();
        WorldSettingsData.get(level).addThreat(100);
        double health = WorldThreatManager.getMobHealthMultiplier(level);
        double damage = WorldThreatManager.getMobDamageMultiplier(level);

        List<Mob> elites = new ArrayList<>();
        for (int i = 0; i < 20; i++) elites.add(spawnUntil(host, EntityType.ZOMBIE, EliteMobManager::isElite));

        for (Mob elite : elites) {
            EliteMobRarity rarity = EliteMobManager.getRarity(elite);
            // Stats stack rarity and threat multipliers on the base values; 0.23 is the zombie's
            // base movement speed and is scaled by rarity only.
            assertEquals(20.0 * rarity.healthMultiplier * health, elite.getMaxHealth(), 1e-3);
            assertEquals(elite.getMaxHealth(), elite.getHealth());
            assertEquals(3.0 * rarity.damageMultiplier * damage, elite.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
            assertEquals(0.23 * rarity.speedMultiplier, elite.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
            assertTrue(elite.hasGlowingTag());
            PlayerTeam team = level.getScoreboard().getPlayersTeam(elite.getStringUUID());
            // Team name is tks_ plus the lowercase rarity name, for example tks_elite.
            assertEquals("tks_" + rarity.name().toLowerCase(Locale.ROOT), team.getName());
            // The glow is cleared by hand so the check after ticking can prove it gets put back.
            elite.setGlowingTag(false);
        }

        host.tick(40);
        assertTrue(elites.stream().allMatch(Mob::hasGlowingTag));
    }

    @Test
    void eraChangeRescalesMobsInBatchesOf25WithoutCompounding() {
        GameHost host = GameHost.start(world);
        ServerLevel level = host.overworld();
        WorldSettingsData.get(level).addThreat(60);
        List<Mob> mobs = new ArrayList<>();
        for (int i = 0; i < 60; i++) mobs.add(host.spawn(EntityType.ZOMBIE, i, 64, 0));
        if (mobs.stream().noneMatch(EliteMobManager::isElite)) mobs.add(spawnUntil(host, EntityType.ZOMBIE, EliteMobManager::isElite));
        Map<Mob, Double> eliteBase = new HashMap<>();
        // Elite base max health is recorded to show that rescaling goes through a modifier and
        // leaves the base value alone.
        mobs.stream().filter(EliteMobManager::isElite).forEach(m -> eliteBase.put(m, m.getAttribute(Attributes.MAX_HEALTH).getBaseValue()));

        // The test needs this 1000 boss progress to be accepted; the multiplier read next reflects
        // the new era.
        assertTrue(WorldProgressionManager.addProgress(level, WorldProgressSource.BOSS, 1000));
        double health = WorldThreatManager.getMobHealthMultiplier(level);
        // A mob counts as rescaled when max health equals its base value times the new multiplier.
        Predicate<Mob> rescaled = m -> Math.abs(m.getMaxHealth() - m.getAttribute(Attributes.MAX_HEALTH).getBaseValue() * health) < 1e-3;

        // Nothing is rescaled at the moment of the change; each following tick rescales 25, so 60
        // or 61 mobs take three ticks: 25, 50, then all.
        assertEquals(0, mobs.stream().filter(rescaled).count());
        host.tick(1);
        assertEquals(25, mobs.stream().filter(rescaled).count());
        host.tick(1);
        assertEquals(50, mobs.stream().filter(rescaled).count());
        host.tick(1);
        assertTrue(mobs.stream().allMatch(rescaled));
        // One max-health modifier per mob shows the new scaling replaced the old one rather than
        // adding a second.
        assertTrue(mobs.stream().allMatch(m -> m.getAttribute(Attributes.MAX_HEALTH).getModifiers().size() == 1));
        eliteBase.forEach((elite, base) -> assertEquals(base, elite.getAttribute(Attributes.MAX_HEALTH).getBaseValue()));
    }

    @Test
    void eliteArmorAndTotemDropFromTheDropsEventWithLooting() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        WorldSettingsData.get(host.overworld()).addThreat(100);
        Mob elite = spawnUntil(host, EntityType.ZOMBIE, MobJobsTest::isLegendaryOrAbove);
        // The totem is given both as the offhand item and through the totem tag.
        elite.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        elite.getPersistentData().putBoolean(EliteTotemManager.HAS_TOTEM_TAG, true);
        // Worn armor is kept so drops can be recognised as armor by item.
        List<ItemStack> worn = new ArrayList<>();
        for (EquipmentSlot slot : ARMOR) {
            if (!elite.getItemBySlot(slot).isEmpty()) worn.add(elite.getItemBySlot(slot));
        }
        assertFalse(worn.isEmpty());

        // Indexed by looting level; only indices 0 and 3 are used.
        int[] armorDrops = new int[4];
        int totems = 0;
        for (int looting : new int[] {0, 3}) {
            for (int i = 0; i < 40_000; i++) {
                List<ItemEntity> drops = new ArrayList<>();
                // The drops event is posted directly, without killing the elite, so the same elite
                // can be sampled 40,000 times per looting level; handlers add their drops to the
                // list.
                MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(elite, new DamageSource(player), drops, looting));
                for (ItemEntity drop : drops) {
                    ItemStack stack = drop.getItem();
                    if (stack.is(Items.TOTEM_OF_UNDYING)) totems++;
                    if (worn.stream().noneMatch(w -> w.is(stack.getItem()))) continue;
                    armorDrops[looting]++;
                    // Each armor drop is a single, already damaged item.
                    assertEquals(1, stack.getCount());
                    assertTrue(stack.getDamageValue() > 0);
                }
            }
        }

        assertTrue(armorDrops[0] > 0);
        // Looting 3 must give more than 30% more armor drops than no looting.
        assertTrue(armorDrops[3] > 1.3 * armorDrops[0], armorDrops[3] + " with looting 3, " + armorDrops[0] + " without");
        assertTrue(totems > 0);
        // Worn stacks stay non-empty, so the drops never used up the elite's own equipment.
        worn.forEach(w -> assertFalse(w.isEmpty()));
    }

    @Test
    void passiveElitesDropMoreAnimalResourcesThanPlainLoot() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        // A drop list has extras when an item fills more than one stack, for example beef, beef,
        // leather: 3 stacks but 2 distinct items.
        Predicate<List<ItemStack>> extra = drops -> drops.size() > drops.stream().map(ItemStack::getItem).distinct().count();

        int plainExtras = 0;
        int eliteExtras = 0;
        for (EntityType<? extends Mob> type : List.of(EntityType.COW, EntityType.SHEEP)) {
            for (int i = 0; i < 20; i++) {
                if (extra.test(killForDrops(host, spawnUntil(host, type, m -> !EliteMobManager.isElite(m)), player))) plainExtras++;
                if (extra.test(killForDrops(host, spawnUntil(host, type, EliteMobManager::isElite), player))) eliteExtras++;
            }
        }

        // In 40 plain kills no item repeats, while elites repeat one at least once.
        assertEquals(0, plainExtras);
        assertTrue(eliteExtras > 0);
    }

    @Test
    void eliteWithAnUnusedTotemSurvivesItsFirstDeathOnly() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        ServerLevel level = host.overworld();
        WorldSettingsData.get(level).addThreat(90);
        Mob elite = spawnUntil(host, EntityType.ZOMBIE, MobJobsTest::isLegendaryOrAbove);
        elite.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        // Drop chance 0 keeps the totem from dropping as ordinary equipment.
        elite.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
        elite.getPersistentData().putBoolean(EliteTotemManager.HAS_TOTEM_TAG, true);

        WorldSettingsData data = WorldSettingsData.get(level);
        int threat = data.getWorldThreat();

        // The first kill doesn't stick: the elite is the same living entity, with at least 6
        // health, regeneration and an empty offhand, and threat hasn't moved.
        assertFalse(host.kill(elite, player));
        assertEquals(threat, data.getWorldThreat());
        assertTrue(elite.isAlive());
        assertTrue(elite.getHealth() >= 6.0F);
        assertTrue(elite.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty());
        assertTrue(elite.hasEffect(MobEffects.REGENERATION));
        assertSame(elite, level.getEntity(elite.getUUID()));

        // With the totem spent, the second kill removes the elite and raises threat by one.
        assertTrue(host.kill(elite, player));
        assertNull(level.getEntity(elite.getUUID()));
        assertEquals(threat + 1, data.getWorldThreat());
    }

    @Test
    void totemElitesRevivedOnceCanDropTheirTotemWhenKilledForGood() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        WorldSettingsData.get(host.overworld()).addThreat(100);

        // Fresh elites are tried until a totem shows up among the final-death drops, even with
        // offhand drop chance 0; each must survive its first kill.
        for (int i = 0; i < 5000; i++) {
            Mob elite = spawnUntil(host, EntityType.ZOMBIE, MobJobsTest::isLegendaryOrAbove);
            elite.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
            elite.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
            elite.getPersistentData().putBoolean(EliteTotemManager.HAS_TOTEM_TAG, true);
            assertFalse(host.kill(elite, player));
            if (killForDrops(host, elite, player).stream().anyMatch(s -> s.is(Items.TOTEM_OF_UNDYING))) return;
        }
        throw new AssertionError("no totem dropped");
    }

    @Test
    void playerKillsCanDropThePrimordialFragmentButOtherDeathsCannot() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");

        int byPlayer = 0;
        int byNobody = 0;
        // 1000 zombies die to the player and 1000 with no killer; only the player's kills may
        // yield the fragment.
        for (int i = 0; i < 1000; i++) {
            byPlayer += killForDrops(host, host.spawn(EntityType.ZOMBIE, 8.5, 64, 8.5), player).stream()
                    .filter(s -> s.is(ModItems.PRIMORDIAL_FRAGMENT.get())).count();
            byNobody += killForDrops(host, host.spawn(EntityType.ZOMBIE, 8.5, 64, 8.5), null).stream()
                    .filter(s -> s.is(ModItems.PRIMORDIAL_FRAGMENT.get())).count();
        }

        assertTrue(byPlayer > 0);
        assertEquals(0, byNobody);
    }

    @Test
    void eliteRarityBandsOpenWithThreatAndBossesNeverBecomeElite() {
        GameHost host = GameHost.start(world);

        // At threat 19 only ELITE appears, at 44 RARE joins, at 89 every band up to MYTHIC, and at
        // 100 every rarity; more spawns are used as rarer bands open.
        assertEquals(EnumSet.of(EliteMobRarity.ELITE), rarities(host, 19, 4000));
        assertEquals(EnumSet.of(EliteMobRarity.ELITE, EliteMobRarity.RARE), rarities(host, 44, 4000));
        assertEquals(EnumSet.range(EliteMobRarity.ELITE, EliteMobRarity.MYTHIC), rarities(host, 89, 8000));
        assertEquals(EnumSet.allOf(EliteMobRarity.class), rarities(host, 100, 12000));

        // Threat is still 100 from the last call, yet each boss type is spawned 300 times and must
        // never be elite or glow.
        for (EntityType<Mob> boss : List.of(EntityType.ENDER_DRAGON, EntityType.WITHER, EntityType.WARDEN)) {
            for (int i = 0; i < 300; i++) {
                Mob mob = host.spawn(boss, 0, 80, 0);
                assertFalse(EliteMobManager.isElite(mob));
                assertFalse(mob.hasGlowingTag());
                host.overworld().removeEntity(mob);
            }
        }
    }
}
