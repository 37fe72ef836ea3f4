/*
 * Starts a fresh host and checks what the mod registers before anyone joins: key mappings, blocks,
 * items and its creative tab. It then checks what the first player to log in receives: the owner
 * prompt in chat, owner status and the NORMAL difficulty on the client, and every skill at level
 * 1.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.client.ClientWorldState;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.item.ModCreativeTabs;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import standin.GameHost;

class TheKingSkillStartTest {
    @TempDir
    Path world;

    /**
     * Counts only entries whose id namespace is the mod's, so vanilla entries in the same registry
     * are ignored.
     */
    private static <T> long modEntries(Registry<T> registry) {
        return registry.values().stream().filter(v -> registry.getKey(v).getNamespace().equals(TheKingSkill.MODID)).count();
    }

    @Test
    void hostLoadsTheModAndTheFirstPlayerOwnsTheWorld() {
        GameHost host = GameHost.start(world);

        assertEquals(4, host.client.options.keyMappings.size());
        assertEquals(4, modEntries(BuiltInRegistries.BLOCK));
        assertEquals(15, modEntries(BuiltInRegistries.ITEM));
        List<ItemStack> tab = ModCreativeTabs.THEKING_SKILL_TAB.get().getDisplayItems();
        // Items are made distinct before counting, so a mod item shown twice in the tab counts
        // once, and all 15 registered items must appear.
        assertEquals(15, tab.stream().map(ItemStack::getItem).distinct()
                .filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(TheKingSkill.MODID)).count());

        ServerPlayer player = host.login("Steve");

        assertTrue(player.messages.contains("chat: " + Component.translatable("difficulty.thekingskill.owner_press_key").getString()));
        assertTrue(ClientWorldState.isWorldOwner);
        assertEquals(DifficultyMode.NORMAL, ClientWorldState.difficulty);
        for (SkillType skill : SkillType.values()) {
            assertEquals(1, host.client.player.getPersistentData().getInt(skill.name()), skill.name());
        }
    }
}
