/*
 * Checks the English language file against every translation key the mod builds. The first test
 * reads en_us.json from the classpath with Gson and rebuilds keys from the perk, rarity, title,
 * memory, difficulty and era enums. It adds keys from six reputation mixes and from each public
 * static String in ModLang, then expects none to be absent. The second test joins a world, pushes
 * it into the next era, and checks that no message the player got still holds a raw key.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.PerkType;
import com.fenreto.thekingskill.data.PlayerTitle;
import com.fenreto.thekingskill.data.TitleRarity;
import com.fenreto.thekingskill.data.WorldEra;
import com.fenreto.thekingskill.data.WorldMemoryType;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.localization.ModLang;
import com.fenreto.thekingskill.logic.WorldProgressSource;
import com.fenreto.thekingskill.logic.WorldProgressionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.server.level.ServerPlayer;
import standin.GameHost;

class LanguageFileTest {
    @TempDir
    Path world;

    /**
     * Fresh settings with only the given reputation added, used to reach one kingdom state key.
     */
    private static WorldSettingsData withReputation(int stability, int power, int knowledge, int corruption) {
        WorldSettingsData data = new WorldSettingsData();
        data.addKingdomReputation(stability, power, knowledge, corruption);
        return data;
    }

    @Test
    void everyKeyBuiltFromTheEnumsIsInTheLanguageFile() throws Exception {
        Map<String, String> lang;
        try (var reader = new InputStreamReader(getClass().getResourceAsStream("/assets/thekingskill/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        }
        List<String> keys = new ArrayList<>();
        for (PerkType perk : PerkType.values()) {
            // Each perk needs a name, an effect and a description key, all built from its
            // lower-cased enum name.
            String key = "perk.thekingskill." + perk.name().toLowerCase();
            keys.addAll(List.of(key, key + ".effect", key + ".desc"));
        }
        for (PerkType.Rarity rarity : PerkType.Rarity.values()) keys.add("rarity.thekingskill." + rarity.name().toLowerCase());
        for (TitleRarity rarity : TitleRarity.values()) keys.add("rarity.thekingskill." + rarity.name().toLowerCase());
        for (PlayerTitle title : PlayerTitle.values()) {
            keys.addAll(List.of("title.thekingskill." + title.id, "title_req.thekingskill." + title.id));
            // A title whose rarity carries a bonus needs its own bonus line; every other title
            // shares the one visual bonus key.
            keys.add(title.rarity.hasBonus ? "title_bonus.thekingskill." + title.id : "title_bonus.thekingskill.visual");
        }
        for (WorldMemoryType memory : WorldMemoryType.values()) {
            keys.addAll(List.of("world_memory.thekingskill." + memory.id, "world_memory.thekingskill." + memory.id + ".desc"));
        }
        for (DifficultyMode mode : DifficultyMode.values()) keys.addAll(List.of(mode.nameKey, mode.descKey));
        for (WorldEra era : WorldEra.values()) keys.addAll(List.of(era.nameKey, era.nameKey + ".desc"));
        // The count check below requires these six mixes to give six distinct state keys. A change
        // to the state thresholds that merges two of them fails there.
        for (WorldSettingsData data : List.of(withReputation(0, 0, 0, 0), withReputation(30, 0, 0, 0), withReputation(0, 0, 70, 0),
                withReputation(0, 70, 0, 0), withReputation(-30, 0, 0, 0), withReputation(0, 0, 0, 75))) {
            keys.add(data.getKingdomStateKey());
        }
        // getFields returns public fields only. Each public static String constant added to
        // ModLang is therefore checked without editing this test.
        for (Field field : ModLang.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) keys.add((String) field.get(null));
        }

        assertEquals(6, keys.stream().filter(key -> key.startsWith("kingdom_state.")).distinct().count());
        // Comparing with an empty list makes a failure print exactly the absent keys.
        assertEquals(List.of(), keys.stream().filter(key -> !lang.containsKey(key)).distinct().toList());
    }

    @Test
    void joiningAndAnEraChangeShowNoRawKey() {
        GameHost host = GameHost.start(world);
        ServerPlayer player = host.login("Steve");
        // 1000 progress from a special event moves the world to era 1, and the era change sends
        // the player a title.
        WorldProgressionManager.addProgress(host.overworld(), WorldProgressSource.SPECIAL_EVENT, 1000);

        assertEquals(1, WorldSettingsData.get(host.overworld()).getEra());
        assertTrue(player.messages.stream().anyMatch(m -> m.startsWith("title: ")));
        // A message that still contains the mod's key prefix means a key was shown untranslated.
        assertEquals(List.of(), player.messages.stream().filter(m -> m.contains("thekingskill.")).toList());
    }
}
