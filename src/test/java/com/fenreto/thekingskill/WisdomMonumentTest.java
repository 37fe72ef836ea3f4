/*
 * Tests the wisdom monuments, one per era stage, each placed when its era begins and marked by a
 * lodestone at offset (2, 1, 2) from its stored position. Lodestones must be right-clicked in
 * stage order to raise the blessing level, which is kept in the player's persistent data. That
 * level scales every experience gain and carries the fractional leftover to the next gain under
 * XP_REMAINDER_KEY. Results are read through the chat lines recorded on the player.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.logic.WisdomMonumentManager;
import com.fenreto.thekingskill.logic.WorldProgressSource;
import com.fenreto.thekingskill.logic.WorldProgressionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import standin.GameHost;

class WisdomMonumentTest {
    @TempDir
    Path world;

    private static String chat(String key, Object... args) {
        return "chat: " + Component.translatable(key, args).getString();
    }

    /**
     * Only this offset block reacts to a click; the stored position itself gives PASS, as the
     * second test shows.
     */
    private static BlockPos lodestone(WorldSettingsData data, int stage) {
        return data.getWisdomMonumentPos(stage).offset(2, 1, 2);
    }

    private static void nextEra(ServerLevel level) {
        int era = WorldSettingsData.get(level).getEra();
        // Adding exactly the current requirement must advance one era and no more, which the
        // assert right after checks.
        WorldProgressionManager.addProgress(level, WorldProgressSource.SPECIAL_EVENT, WorldSettingsData.get(level).getRequiredProgressForCurrentEra());
        assertEquals(era + 1, WorldSettingsData.get(level).getEra());
    }

    @Test
    void monumentAppearsAtLoginAndItsBlessingRaisesXpAcrossDeath() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        ServerLevel level = host.overworld();
        WorldSettingsData data = WorldSettingsData.get(level);

        BlockPos first = data.getWisdomMonumentPos(1);
        assertNotNull(first);
        assertNull(data.getWisdomMonumentPos(2));
        // Horizontal distance from the player to the lodestone's column, which is two blocks off
        // the stored position on both x and z.
        double distance = Math.hypot(first.getX() + 2 - player.getBlockX(), first.getZ() + 2 - player.getBlockZ());
        assertTrue(distance >= 119 && distance <= 191, "distance " + distance);
        assertEquals(64, first.getY());
        assertTrue(level.getBlockState(lodestone(data, 1)).is(Blocks.LODESTONE));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_monument_appeared", 1)));

        player.setPos(2000.5, 64, 2000.5);
        nextEra(level);
        assertNotNull(data.getWisdomMonumentPos(2));
        assertTrue(level.getBlockState(lodestone(data, 2)).is(Blocks.LODESTONE));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_monument_appeared", 2)));

        // Stage 2 before stage 1 is refused, and the message names stage 1, the stage still
        // needed.
        host.rightClickBlock(player, lodestone(data, 2));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_previous_required", 1)));
        assertEquals(InteractionResult.SUCCESS, host.rightClickBlock(player, lodestone(data, 1)));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_activated", 1, 10)));
        host.rightClickBlock(player, lodestone(data, 1));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_already_active", 1, 10)));

        // The asserted totals fit a 10% bonus with the fraction carried. 15 becomes 16.5, so 16 is
        // added and 0.5 kept. After death, 5 becomes 5.5 plus that 0.5, giving exactly 6.
        host.giveXp(player, 15);
        assertEquals(16, player.totalExperience);
        assertTrue(host.kill(player, null));
        ServerPlayer respawned = host.respawn(player);
        assertEquals(1, WisdomMonumentManager.getBlessingLevel(respawned));
        host.giveXp(respawned, 5);
        assertEquals(6, respawned.totalExperience);
    }

    @Test
    void eachEraUnlocksTheNextMonumentAndBlessingsGoInOrder() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        ServerLevel level = host.overworld();
        WorldSettingsData data = WorldSettingsData.get(level);
        player.setPos(2000.5, 64, 0.5);
        nextEra(level);
        // Reaching era 2 places only the stage 2 monument; stage 3 waits for the next era.
        assertNull(data.getWisdomMonumentPos(3));
        player.setPos(0.5, 64, 2000.5);
        nextEra(level);
        assertTrue(level.getBlockState(lodestone(data, 3)).is(Blocks.LODESTONE));

        // Stage 1 is activated first, so the stage 3 click is refused for want of stage 2.
        host.rightClickBlock(player, lodestone(data, 1));
        host.rightClickBlock(player, lodestone(data, 3));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_previous_required", 2)));
        host.giveXp(player, 5);
        // At stage 1, 5 experience becomes 5.5, so 5 is added and 0.5 kept for the next gain.
        assertEquals(0.5, player.getPersistentData().getDouble(WisdomMonumentManager.XP_REMAINDER_KEY), 1e-9);
        host.rightClickBlock(player, lodestone(data, 2));
        // Stage 2 reports 19 where stage 1 reported 10, and activating it resets the kept fraction
        // to zero. Clicking a lower stage afterwards reports the current stage, not the one
        // clicked.
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_activated", 2, 19)));
        assertEquals(0.0, player.getPersistentData().getDouble(WisdomMonumentManager.XP_REMAINDER_KEY));
        host.rightClickBlock(player, lodestone(data, 1));
        assertTrue(player.messages.contains(chat("message.thekingskill.wisdom_already_active", 2, 19)));

        int told = player.messages.size();
        // Neither the stored position nor a lodestone outside any monument responds: both return
        // PASS and add no message, as the unchanged message count shows.
        assertEquals(InteractionResult.PASS, host.rightClickBlock(player, data.getWisdomMonumentPos(1)));
        level.setBlock(new BlockPos(0, 64, 0), Blocks.LODESTONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.PASS, host.rightClickBlock(player, new BlockPos(0, 64, 0)));
        assertEquals(told, player.messages.size());
        assertEquals(2, WisdomMonumentManager.getBlessingLevel(player));
    }

    @Test
    void bonusFractionsCarryOverBetweenGainsAndLossesPassUntouched() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        host.giveXp(player, 9);
        assertEquals(9, player.totalExperience);

        // Setting the key directly gives blessing level 3 without monuments. The totals fit a 27%
        // bonus: 2 becomes 2.54, adding 2 and keeping 0.54. The next 2 makes 0.54+2.54=3.08,
        // adding 3 and keeping 0.08. The loss of 4 applies unscaled and leaves 0.08. Then 10 makes
        // 12.7+0.08=12.78, adding 12 and keeping 0.78.
        player.getPersistentData().putInt(WisdomMonumentManager.BLESSING_LEVEL_KEY, 3);
        host.giveXp(player, 2);
        assertEquals(11, player.totalExperience);
        host.giveXp(player, 2);
        assertEquals(14, player.totalExperience);
        host.giveXp(player, -4);
        assertEquals(10, player.totalExperience);
        assertEquals(0.08, player.getPersistentData().getDouble(WisdomMonumentManager.XP_REMAINDER_KEY), 1e-9);
        host.giveXp(player, 10);
        assertEquals(22, player.totalExperience);
        assertEquals(0.78, player.getPersistentData().getDouble(WisdomMonumentManager.XP_REMAINDER_KEY), 1e-9);
    }
}
