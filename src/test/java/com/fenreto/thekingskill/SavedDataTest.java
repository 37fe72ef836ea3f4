/*
 * Runs one world through setup settings, a skill upgrade, a title choice and era progress, then
 * stops it and starts a new host on the same temporary folder to check that all of it is read back
 * from disk. Era progress and the stage 1 monument position are copied into locals before the
 * stop. The second half therefore compares against what the first run actually saved, while the
 * settings, skill level and title are checked against fixed values.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.PlayerTitleData;
import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.WorldProgressSource;
import com.fenreto.thekingskill.logic.WorldProgressionManager;
import com.fenreto.thekingskill.network.ApplyWorldSetupPacket;
import com.fenreto.thekingskill.network.EquipTitlePacket;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SkillUpdatePacket;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.GameHost;

class SavedDataTest {
    @TempDir
    Path world;

    @Test
    void settingsSkillsTitlesAndProgressSurviveARestart() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        // The later isLocked check expects that applying these settings also locks the world's
        // setup.
        ModNetwork.sendToServer(new ApplyWorldSetupPacket("HARD", "MODPACK"));
        player.giveExperienceLevels(5);
        // Skills start at level 1, so after this single upgrade the restarted world must report 2,
        // both in saved data and on the client.
        ModNetwork.sendToServer(new SkillUpdatePacket("MINERACAO", 1));
        ModNetwork.sendToServer(new EquipTitlePacket("first_steps"));
        WorldProgressionManager.addProgress(host.overworld(), WorldProgressSource.ELITE_MOB, 10);
        WorldSettingsData before = WorldSettingsData.get(host.overworld());
        int progress = before.getEraProgress();
        // Read now so the restart can show that the stage 1 monument was loaded, not placed again
        // somewhere else.
        BlockPos monument = before.getWisdomMonumentPos(1);
        assertTrue(progress > 0);
        assertNotNull(monument);
        host.stop();

        GameHost restarted = GameHost.start(world);
        ServerPlayer again = restarted.login("Steve");
        WorldSettingsData after = WorldSettingsData.get(restarted.overworld());
        assertEquals(DifficultyMode.HARD, after.getDifficulty());
        assertEquals(BalanceProfile.MODPACK, after.getBalanceProfile());
        assertTrue(after.isLocked());
        assertEquals(progress, after.getEraProgress());
        assertEquals(monument, after.getWisdomMonumentPos(1));
        // Levels are stored under a key built from the UUID string and the skill name, so logging
        // in as the same name must give back the same UUID.
        assertEquals(2, SkillTreeData.get(restarted.overworld()).getLevel(SkillTreeData.key(again.getUUID().toString(), "MINERACAO")));
        assertEquals(2, restarted.client.player.getPersistentData().getInt("MINERACAO"));
        assertEquals("first_steps", PlayerTitleData.get(restarted.overworld()).getEquipped(again.getUUID()));
        // The title's unlock message must not be sent again on the second login, since the unlock
        // was saved along with the rest.
        assertFalse(again.messages.contains("chat: " + Component.translatable("titles.thekingskill.unlocked_message",
                Component.translatable("title.thekingskill.first_steps")).getString()));
    }
}
