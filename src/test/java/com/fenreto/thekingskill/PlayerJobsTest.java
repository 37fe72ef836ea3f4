/*
 * Drives player features end to end: client packets go through ModNetwork to a game host, and the
 * tests check world data, attributes, chat lines and client state. It covers join messages about
 * the world owner and skill upgrades paid in XP levels that also raise threat and era progress. It
 * also covers titles that unlock, equip and show a team prefix, the one-time world setup, and the
 * VOID_STEP dash with its cooldown. Client state classes are static, so they are reset before each
 * test starts a fresh host.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.client.ClientDifficultyState;
import com.fenreto.thekingskill.client.ClientTitleState;
import com.fenreto.thekingskill.client.ClientWorldState;
import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.PlayerTitle;
import com.fenreto.thekingskill.data.PlayerTitleData;
import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.EliteMobManager;
import com.fenreto.thekingskill.network.ApplyWorldSetupPacket;
import com.fenreto.thekingskill.network.EquipTitlePacket;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.RequestDifficultyScreenPacket;
import com.fenreto.thekingskill.network.SkillUpdatePacket;
import com.fenreto.thekingskill.network.UseAbilityPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import standin.GameHost;

class PlayerJobsTest {
    @TempDir
    Path world;

    /**
     * Created before each test; one test stops it and replaces it with a host in another folder.
     */
    GameHost host;

    @BeforeEach
    void freshClient() {
        // Static client state would carry over between tests, so it goes back to defaults; -1 is
        // the screen timer value the tests expect when no difficulty screen was sent.
        ClientWorldState.set(DifficultyMode.NORMAL, BalanceProfile.VANILLA, false, false, 0, 0, 0, 0);
        ClientTitleState.set("", "");
        ClientDifficultyState.openScreenTicks = -1;
        host = GameHost.start(world);
    }

    private static String chat(String key, Object... args) {
        return "chat: " + Component.translatable(key, args).getString();
    }

    /**
     * The unlock announcement takes the title's own translated name as its argument.
     */
    private static String unlocked(PlayerTitle title) {
        return chat("titles.thekingskill.unlocked_message", Component.translatable("title.thekingskill." + title.id));
    }

    /**
     * Reads the stored level from world data under a key built from the player UUID and skill
     * name.
     */
    private int level(ServerPlayer player, SkillType skill) {
        return SkillTreeData.get(host.overworld()).getLevel(SkillTreeData.key(player.getStringUUID(), skill.name()));
    }

    /**
     * Raises a skill one level per packet, first granting exactly the current level in XP levels,
     * which is what that upgrade costs; from 1 to 3 it grants 1 then 2.
     */
    private void upgrade(ServerPlayer player, SkillType skill, int toLevel) {
        for (int lvl = level(player, skill); lvl < toLevel; lvl++) {
            player.giveExperienceLevels(lvl);
            ModNetwork.sendToServer(new SkillUpdatePacket(skill.name(), 1));
        }
    }

    private static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1);
    }

    private static ResourceLocation modId(String path) {
        return ResourceLocation.fromNamespaceAndPath(TheKingSkill.MODID, path);
    }

    @Test
    void joiningPlayersLearnWhoOwnsTheWorldAndTheClientIsFilled() {
        ServerPlayer steve = host.login("Steve");
        ServerPlayer alex = host.login("Alex");

        // The first player to join is told to press the key as owner; the second is told to wait.
        assertTrue(steve.messages.contains(chat("difficulty.thekingskill.owner_press_key")));
        assertTrue(alex.messages.contains(chat("difficulty.thekingskill.wait_owner")));
        assertFalse(alex.messages.contains(chat("difficulty.thekingskill.owner_press_key")));
        assertTrue(ClientWorldState.isWorldOwner);
        assertTrue(ClientTitleState.isUnlocked(PlayerTitle.FIRST_STEPS));
        // The client's copy of every skill starts at level 1.
        for (SkillType skill : SkillType.values()) {
            assertEquals(1, host.client.player.getPersistentData().getInt(skill.name()), skill.name());
        }
    }

    @Test
    void skillUpgradesSpendXpLevelsAndRaiseTheWorld() {
        ServerPlayer steve = host.login("Steve");
        steve.giveExperienceLevels(45);

        // Nine upgrades from 1 to 10 cost 1+2+...+9 = 45 levels, exactly what was given, leaving
        // 0.
        for (int i = 0; i < 9; i++) ModNetwork.sendToServer(new SkillUpdatePacket("MINERACAO", 1));

        WorldSettingsData data = WorldSettingsData.get(host.overworld());
        assertEquals(0, steve.experienceLevel);
        assertEquals(10, level(steve, SkillType.MINERACAO));
        assertEquals(10, host.client.player.getPersistentData().getInt("MINERACAO"));
        // Mining at level 10 gives a 0.10 break-speed modifier.
        assertEquals(0.10, steve.getAttribute(Attributes.BLOCK_BREAK_SPEED).getModifier(modId("mineracao")).amount(), 1e-9);
        assertEquals(2, data.getWorldThreat());
        assertEquals(8, data.getEraProgress());
        assertEquals(2, ClientWorldState.worldThreat);
        assertTrue(ClientTitleState.isUnlocked(PlayerTitle.CAVE_WALKER));
    }

    @Test
    void skillCostIsTheCurrentLevelAndTheCapChargesNothing() {
        ServerPlayer steve = host.login("Steve");
        upgrade(steve, SkillType.DEFESA, 10);

        // At level 10 the next upgrade costs 10, so with 9 levels it is refused and nothing is
        // spent.
        steve.giveExperienceLevels(9);
        ModNetwork.sendToServer(new SkillUpdatePacket("DEFESA", 1));
        assertEquals(10, level(steve, SkillType.DEFESA));
        assertEquals(9, steve.experienceLevel);

        ModNetwork.sendToServer(new SkillUpdatePacket("PESCA", 1));
        assertEquals(9, steve.experienceLevel);

        // With 10 levels the upgrade to 11 goes through and uses all of them; defense 11 yields 4
        // max absorption.
        steve.giveExperienceLevels(1);
        ModNetwork.sendToServer(new SkillUpdatePacket("DEFESA", 1));
        assertEquals(11, level(steve, SkillType.DEFESA));
        assertEquals(0, steve.experienceLevel);
        assertEquals(4.0, steve.getAttributeValue(Attributes.MAX_ABSORPTION), 1e-9);

        // Stored straight at 250, the skill is at the cap: an upgrade charges nothing, the level
        // stays 250 and the client still receives 250.
        SkillTreeData.get(host.overworld()).setLevel(SkillTreeData.key(steve.getStringUUID(), "ESPADACHIM"), 250);
        steve.giveExperienceLevels(300);
        ModNetwork.sendToServer(new SkillUpdatePacket("ESPADACHIM", 1));
        assertEquals(250, level(steve, SkillType.ESPADACHIM));
        assertEquals(250, host.client.player.getPersistentData().getInt("ESPADACHIM"));
        assertEquals(300, steve.experienceLevel);
    }

    @Test
    void anUnlockedTitleEquipsWithItsBonusAndPrefixAndUnequipsCleanly() {
        ServerPlayer steve = host.login("Steve");
        // The title is unlocked directly in world data, without any gameplay trigger.
        PlayerTitleData.get(host.overworld()).unlock(steve.getUUID(), PlayerTitle.BLADE_MASTER);

        ModNetwork.sendToServer(new EquipTitlePacket("blade_master"));

        // The prefix lives on a scoreboard team that holds the player's name.
        var team = host.overworld().getScoreboard().getPlayersTeam("Steve");
        assertTrue(steve.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(modId("title_attack_damage")));
        assertEquals("[Blade Master] ", team.getPlayerPrefix().getString());
        assertEquals("blade_master", ClientTitleState.equippedTitleId());

        // An empty id unequips: the modifier is removed, the team is gone and the client id is
        // blank.
        ModNetwork.sendToServer(new EquipTitlePacket(""));

        assertFalse(steve.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(modId("title_attack_damage")));
        assertNull(host.overworld().getScoreboard().getPlayersTeam("Steve"));
        assertEquals("", ClientTitleState.equippedTitleId());
    }

    @Test
    void aLockedTitleIsRefused() {
        ServerPlayer steve = host.login("Steve");
        PlayerTitleData.get(host.overworld()).unlock(steve.getUUID(), PlayerTitle.BLADE_MASTER);
        ModNetwork.sendToServer(new EquipTitlePacket("conqueror"));

        assertEquals("", ClientTitleState.equippedTitleId());
        assertFalse(steve.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(modId("title_attack_damage")));
        assertNull(host.overworld().getScoreboard().getPlayersTeam("Steve"));

        ModNetwork.sendToServer(new EquipTitlePacket("blade_master"));
        // A refused equip leaves the equipped title in place with its 0.03 attack modifier.
        ModNetwork.sendToServer(new EquipTitlePacket("conqueror"));
        assertEquals("blade_master", ClientTitleState.equippedTitleId());
        assertEquals(0.03, steve.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(modId("title_attack_damage")).amount(), 1e-9);
    }

    @Test
    void titlesUnlockFromPlayAndAreAnnouncedOnce() {
        ServerPlayer steve = host.login("Steve");
        // Each respawn returns a new player object with its own message list, so every life is
        // kept to count announcements across deaths.
        List<ServerPlayer> lives = new ArrayList<>(List.of(steve));
        upgrade(steve, SkillType.EXPLORACAO, 25);
        // 160 ticks between dashes outlast the 8 second cooldown, so each of the 100 uses goes
        // through.
        for (int i = 0; i < 100; i++) {
            ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
            host.tick(160);
        }
        for (int i = 0; i < 2; i++) {
            Mob zombie = host.spawn(EntityType.ZOMBIE, 5, 64, 5);
            // Tags set by hand make the zombie an elite, and the kill is repeated until it
            // actually dies.
            zombie.getPersistentData().putBoolean(EliteMobManager.ELITE_TAG, true);
            zombie.getPersistentData().putString(EliteMobManager.ELITE_RARITY_TAG, "ELITE");
            while (!host.kill(zombie, steve)) { }
            host.kill(host.spawn(EntityType.WITHER, 5, 64, 5), steve);
        }
        for (int i = 0; i < 10; i++) {
            // Ten deaths with no killer, each followed by a respawn.
            host.kill(steve, null);
            steve = host.respawn(steve);
            lives.add(steve);
        }

        // Although each trigger repeated, each of the four titles must be announced exactly once
        // across all lives.
        for (PlayerTitle title : List.of(PlayerTitle.VOID_WALKER, PlayerTitle.ELITE_HUNTER, PlayerTitle.BOSS_BREAKER, PlayerTitle.BROKEN_SOUL)) {
            assertEquals(1, lives.stream().flatMap(p -> p.messages.stream()).filter(unlocked(title)::equals).count(), title.id);
            assertTrue(ClientTitleState.isUnlocked(title), title.id);
        }
    }

    @Test
    void theOwnersWorldSetupIsStoredAndLocked() {
        host.login("Steve");

        // The strings are read as the difficulty and balance profile; applying them also locks the
        // world.
        ModNetwork.sendToServer(new ApplyWorldSetupPacket("HARD", "MODPACK"));

        WorldSettingsData data = WorldSettingsData.get(host.overworld());
        assertEquals(DifficultyMode.HARD, data.getDifficulty());
        assertEquals(BalanceProfile.MODPACK, data.getBalanceProfile());
        assertTrue(data.isLocked());
        assertEquals(DifficultyMode.HARD, ClientWorldState.difficulty);
        assertTrue(ClientWorldState.difficultyLocked);
    }

    @Test
    void worldSetupIsRefusedToALockedWorldAndToANonOwner() {
        ServerPlayer steve = host.login("Steve");
        ModNetwork.sendToServer(new ApplyWorldSetupPacket("HARD", "MODPACK"));
        // The second setup is refused because the world is locked, and the screen request gets the
        // already-selected message and no screen.
        ModNetwork.sendToServer(new ApplyWorldSetupPacket("APOCALYPSE", "VANILLA"));
        ModNetwork.sendToServer(new RequestDifficultyScreenPacket());

        WorldSettingsData data = WorldSettingsData.get(host.overworld());
        assertEquals(DifficultyMode.HARD, data.getDifficulty());
        assertEquals(BalanceProfile.MODPACK, data.getBalanceProfile());
        assertTrue(steve.messages.contains("chat: TheKingSkill: este mundo ja possui configuracao permanente."));
        assertTrue(steve.messages.contains(chat("difficulty.thekingskill.already_selected")));
        assertEquals(-1, ClientDifficultyState.openScreenTicks);

        // A second world in its own folder, given a random owner UUID, makes Alex a non-owner.
        host.stop();
        host = GameHost.start(world.resolve("other"));
        WorldSettingsData.get(host.overworld()).setOwner(UUID.randomUUID());
        ServerPlayer alex = host.login("Alex");
        ModNetwork.sendToServer(new ApplyWorldSetupPacket("HARD", "MODPACK"));
        ModNetwork.sendToServer(new RequestDifficultyScreenPacket());

        data = WorldSettingsData.get(host.overworld());
        assertFalse(data.isLocked());
        assertEquals(DifficultyMode.NORMAL, data.getDifficulty());
        assertTrue(alex.messages.contains("chat: TheKingSkill: apenas o dono do mundo pode configurar isso."));
        assertTrue(alex.messages.contains(chat("difficulty.thekingskill.only_owner")));
        assertEquals(-1, ClientDifficultyState.openScreenTicks);
    }

    @Test
    void theOwnerIsSentTheDifficultyScreen() {
        host.login("Steve");

        ModNetwork.sendToServer(new RequestDifficultyScreenPacket());

        // The owner's request sets the client screen timer to 20 ticks.
        assertEquals(20, ClientDifficultyState.openScreenTicks);
    }

    @Test
    void voidStepDashesAndThenCoolsDown() {
        ServerPlayer steve = host.login("Steve");
        upgrade(steve, SkillType.EXPLORACAO, 25);

        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        // The dash sets z velocity to 1.85; a second use during cooldown reports the time left and
        // leaves the player still.
        assertEquals(1.85, steve.getDeltaMovement().z, 1e-9);

        steve.setDeltaMovement(Vec3.ZERO);
        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        assertEquals("actionbar: Cooldown: 8s", lastMessage(steve));
        assertEquals(0.0, steve.getDeltaMovement().lengthSqr());

        // 160 ticks, 8 seconds at 20 ticks per second, end the cooldown.
        host.tick(160);
        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        assertEquals(1.85, steve.getDeltaMovement().z, 1e-9);
    }

    @Test
    void voidStepNeedsExploration25AndRoundsTheCooldownUp() {
        ServerPlayer steve = host.login("Steve");
        // At level 24 the dash is refused with the requirement message.
        upgrade(steve, SkillType.EXPLORACAO, 24);
        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        assertEquals("actionbar: Requires Exploration Lv. 25", lastMessage(steve));
        assertEquals(0.0, steve.getDeltaMovement().lengthSqr());

        upgrade(steve, SkillType.EXPLORACAO, 25);
        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        assertEquals(1.85, steve.getDeltaMovement().z, 1e-9);

        // After 139 of 160 ticks, 21 remain, about 1.05 s, shown rounded up as 2s; 20 more leave 1
        // tick, shown as 1s.
        host.tick(139);
        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        assertEquals("actionbar: Cooldown: 2s", lastMessage(steve));
        host.tick(20);
        ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
        assertEquals("actionbar: Cooldown: 1s", lastMessage(steve));
        // Only the one dash that went through counts as a void use; refused attempts add nothing.
        assertEquals(1, PlayerTitleData.get(host.overworld()).getVoidUses(steve.getUUID()));
    }
}
