/*
 * Turns game events into world progress points and pushes the resulting world state to every
 * online player. Each event path ends in addProgress, which scales a base amount by difficulty and
 * then by the balance profile, records it per source, and advances the era through
 * WorldSettingsData. When the era changes, it also triggers refreshes, memory evaluation and an
 * on-screen announcement. The skill, boss and day helpers adjust world threat after progress is
 * added, then sync again so clients see that threat change too. All state lives in the level's
 * WorldSettingsData, and the class itself has no fields.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.WorldEra;
import com.fenreto.thekingskill.data.WorldProgressStatistics;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SyncWorldSettingsPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class WorldProgressionManager {

    private WorldProgressionManager() {}

    public static boolean addProgress(ServerLevel level, WorldProgressSource source) {
        // The switch has no default, so it must name every source; each source maps to its fixed
        // base value before any scaling.
        int amount = switch (source) {
            case TIME -> WorldProgressValues.WORLD_DAY;
            case SKILL -> WorldProgressValues.SKILL_LEVEL;
            case BOSS -> WorldProgressValues.BOSS_KILL;
            case MINI_BOSS -> WorldProgressValues.MINI_BOSS;
            case ELITE_MOB -> WorldProgressValues.ELITE_MOB;
            case EXPLORATION -> WorldProgressValues.NEW_BIOME;
            case STRUCTURE -> WorldProgressValues.NEW_STRUCTURE;
            case DIMENSION -> WorldProgressValues.NEW_DIMENSION;
            case TECHNOLOGY -> WorldProgressValues.TECHNOLOGY_UNLOCK;
            case MACHINE -> WorldProgressValues.MACHINE_CREATED;
            case WORLD_EVENT -> WorldProgressValues.WORLD_EVENT;
            case SPECIAL_EVENT -> WorldProgressValues.SPECIAL_EVENT;
        };

        return addProgress(level, source, amount);
    }

    public static boolean addProgress(ServerLevel level, WorldProgressSource source, int amount) {
        // Zero or negative amounts are dropped before any data is loaded, so nothing is recorded,
        // synced or announced for them.
        if (amount <= 0) return false;

        WorldSettingsData data = WorldSettingsData.get(level);

        // Difficulty is applied first and the balance profile second, each rounding up; e.g. 10 on
        // APOCALYPSE becomes 15, and a profile multiplier of 0.5 would then give ceil(7.5) = 8.
        int finalAmount = applyDifficultyProgress(data, amount);

        // The floor of 1 means any positive input still moves progress by at least one point, even
        // when the profile multiplier would round it to zero.
        finalAmount = Math.max(
                1,
                (int) Math.ceil(
                        finalAmount * data.getBalanceProfile().eraProgressMultiplier
                )
        );

        /*
         * Registra a progressão por origem nas estatísticas do mundo.
         */
        WorldProgressStatistics statistics = data.getProgressStatistics();
        // Statistics receive the scaled amount, the same value that is fed to the era below.
        statistics.add(source, finalAmount);

        KingdomReputationManager.onProgress(level, source);

        // addEraProgress reports whether this addition crossed into a new era; that flag drives
        // the hooks below and is also the method's return value.
        boolean eraChanged = data.addEraProgress(finalAmount);
        // Marks the saved data as changed so the statistics and era progress are written out with
        // the level.
        data.setDirty();

        if (eraChanged) {
            EraRefreshManager.requestRefresh(level);
            WisdomMonumentManager.onEraChanged(level);
            // Runs before announceEraChange, which reads the world memory, so the announcement
            // shows whatever this evaluation leaves.
            WorldMemoryManager.evaluateAfterEraChange(level, data);
            announceEraChange(level, data);
        }

        // Sync happens on every accepted call, era change or not, so clients always see the new
        // progress percent.
        syncToAllPlayers(level);

        return eraChanged;
    }

    /*
     * Só níveis múltiplos de 5 geram progressão; marcos maiores valem mais.
     */
    public static int addProgressFromSkillLevel(ServerLevel level, int nextLevel) {
        // E.g. 27 returns 0 with no progress or threat, 30 uses the general SKILL_LEVEL value, and
        // 50 uses its own milestone value.
        if (nextLevel % 5 != 0) return 0;

        int amount = switch (nextLevel) {
            case 25 -> WorldProgressValues.SKILL_LEVEL_25;
            case 50 -> WorldProgressValues.SKILL_LEVEL_50;
            case 75 -> WorldProgressValues.SKILL_LEVEL_75;
            case 100 -> WorldProgressValues.SKILL_LEVEL_100;
            default -> WorldProgressValues.SKILL_LEVEL;
        };

        // The era-change flag is ignored here; callers get the base amount instead.
        addProgress(level, WorldProgressSource.SKILL, amount);

        /*
         * Muito poder cria ameaça.
         */
        WorldThreatController.addThreat(level, Math.max(1, amount / 15));

        // Threat was added after addProgress had already synced, so this second sync carries it.
        // Threat is amount / 15 with integer division and a floor of 1, so an amount of 40 adds 2
        // and anything under 30 adds 1.
        syncToAllPlayers(level);

        // Returns the base milestone amount, not the difficulty-scaled amount that addProgress
        // actually recorded.
        return amount;
    }

    public static boolean addProgressFromBossKill(ServerLevel level) {
        boolean eraChanged = addProgress(level, WorldProgressSource.BOSS, WorldProgressValues.BOSS_KILL);

        // Boss threat is added after addProgress has synced, which is why another sync follows.
        WorldThreatController.onBossKilled(level);

        syncToAllPlayers(level);

        return eraChanged;
    }

    public static boolean addProgressFromWorldDay(ServerLevel level) {
        boolean eraChanged = addProgress(level, WorldProgressSource.TIME, WorldProgressValues.WORLD_DAY);

        /*
         * Um dia pacífico alivia a tensão do mundo.
         */
        WorldThreatController.onPeacefulDay(level);

        // Resyncs so clients see the peaceful-day threat reduction, which happened after
        // addProgress's own sync.
        syncToAllPlayers(level);

        return eraChanged;
    }

    private static int applyDifficultyProgress(WorldSettingsData data, int baseAmount) {
        // As with the source switch, there is no default, so every difficulty needs a case; NORMAL
        // leaves the amount unchanged.
        double multiplier = switch (data.getDifficulty()) {
            case NORMAL -> 1.0;
            case HARD -> 1.15;
            case INFERNAL -> 1.30;
            case APOCALYPSE -> 1.50;
        };

        // Rounds up before the floor, so a base of 1 on HARD gives ceil(1.15) = 2.
        return Math.max(1, (int) Math.ceil(baseAmount * multiplier));
    }

    private static void announceEraChange(ServerLevel level, WorldSettingsData data) {
        WorldEra currentEra = data.getWorldEra();

        Component title = Component.translatable("era.thekingskill.new_era_title");
        Component eraName = Component.translatable(currentEra.nameKey);
        // The description key is the era's name key with ".desc" appended, so each era needs both
        // entries in the language files.
        Component eraDescription = Component.translatable(currentEra.nameKey + ".desc");

        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            // Fade-in, stay and fade-out are given in ticks (1 s, 4.5 s and 1.25 s at 20 ticks per
            // second). They are sent before the title text so the timing applies to this title.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 90, 25));
            player.connection.send(new ClientboundSetTitleTextPacket(title));
            player.connection.send(new ClientboundSetSubtitleTextPacket(eraName));

            // The same literal is sent again at the end to frame the chat block.
            player.sendSystemMessage(Component.literal("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"));
            player.sendSystemMessage(Component.translatable("era.thekingskill.new_era_chat_1"));
            player.sendSystemMessage(Component.translatable("era.thekingskill.new_era_chat_2", eraName));
            player.sendSystemMessage(eraDescription);

            // The memory line is skipped when no memory is set or its id is "none".
            if (data.getWorldMemory() != null && !"none".equals(data.getWorldMemory().id)) {
                player.sendSystemMessage(Component.translatable("world_memory.thekingskill.memory").append(": ")
                        .append(Component.translatable("world_memory.thekingskill." + data.getWorldMemory().id)));
            }

            player.sendSystemMessage(Component.translatable("worldinfo.thekingskill.kingdom_state").append(": ")
                    .append(Component.translatable(data.getKingdomStateKey())));

            player.sendSystemMessage(Component.literal("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"));
        }
    }

    public static void syncToAllPlayers(ServerLevel level) {
        WorldSettingsData data = WorldSettingsData.get(level);

        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            // Title unlocks are re-evaluated before titles are applied and synced, so newly earned
            // titles appear in the same pass.
            TitleManager.evaluateUnlocks(player);
            TitleManager.applyScoreboardTitle(player);
            TitleManager.sync(player);

            // Owner status is computed per player, so each client learns whether it is the world
            // owner.
            ModNetwork.sendToPlayer(
                    player,
                    new SyncWorldSettingsPacket(
                            data.getDifficulty().name(),
                            data.getBalanceProfile().name(),
                            data.isLocked(),
                            data.isOwner(player.getUUID()),
                            data.getWorldThreat(),
                            data.getEra(),
                            data.getEraProgressPercent(),
                            data.getWorldMemory().id,
                            data.getKingdomStability(),
                            data.getKingdomPower(),
                            data.getKingdomKnowledge(),
                            data.getKingdomCorruption()
                    )
            );
        }
    }

    /**
     * This accessor and the two below load WorldSettingsData on each call and change nothing.
     */
    public static int getEraProgressPercent(ServerLevel level) {
        return WorldSettingsData.get(level).getEraProgressPercent();
    }

    public static int getCurrentEra(ServerLevel level) {
        return WorldSettingsData.get(level).getEra();
    }

    public static boolean isLastEra(ServerLevel level) {
        return WorldSettingsData.get(level).getWorldEra().isLast();
    }
}
