/*
 * Registers four client key bindings and, on each client tick, turns their presses into screen
 * changes or an ability packet for the server. The nested handler runs once per tick. It installs
 * the HUD overlay and reloads kingdom state for the current world, then counts down a delayed
 * difficulty screen, then drains each key's queued clicks. With no player, all clicks are thrown
 * away so that presses made outside a world do nothing later. World menus need a kingdom; without
 * one, an action-bar hint is shown, throttled by one shared timestamp.
 */
package com.fenreto.thekingskill;

import com.mojang.blaze3d.platform.InputConstants;
import com.fenreto.thekingskill.client.AbilitiesScreen;
import com.fenreto.thekingskill.client.BalanceProfileSelectScreen;
import com.fenreto.thekingskill.client.ClientDifficultyState;
import com.fenreto.thekingskill.client.ClientKingdomState;
import com.fenreto.thekingskill.client.DifficultySelectScreen;
import com.fenreto.thekingskill.client.KingdomSetupScreen;
import com.fenreto.thekingskill.client.PerksScreen;
import com.fenreto.thekingskill.client.SkillsScreen;
import com.fenreto.thekingskill.client.StatsScreen;
import com.fenreto.thekingskill.client.TitlesScreen;
import com.fenreto.thekingskill.client.WorldHudConfigScreen;
import com.fenreto.thekingskill.client.WorldHudOverlay;
import com.fenreto.thekingskill.client.WorldInfoScreen;
import com.fenreto.thekingskill.client.WorldMenuScreen;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.UseAbilityPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TheKingSkill.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * The translation keys name the binding and its category in the controls menu; K is only the
     * default, and each mapping can be rebound by the player.
     */
    public static final KeyMapping OPEN_SKILLS_KEY = new KeyMapping(
            "key.thekingskill.open_skills",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_K,
            "key.category.thekingskill"
    );

    public static final KeyMapping OPEN_WORLD_MENU_KEY = new KeyMapping(
            "key.thekingskill.open_world_menu",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_O,
            "key.category.thekingskill"
    );

    public static final KeyMapping TOGGLE_WORLD_HUD_KEY = new KeyMapping(
            "key.thekingskill.toggle_world_hud",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H,
            "key.category.thekingskill"
    );

    public static final KeyMapping USE_VOID_STEP_KEY = new KeyMapping(
            "key.thekingskill.use_void_step",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            "key.category.thekingskill"
    );

    /**
     * Runs on the mod bus during client startup; each mapping registered here appears in the
     * controls screen and gets its clicks queued for consumeClick.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SKILLS_KEY);
        event.register(OPEN_WORLD_MENU_KEY);
        event.register(TOGGLE_WORLD_HUD_KEY);
        event.register(USE_VOID_STEP_KEY);
    }

    /**
     * Tick events are posted on the game (FORGE) bus, so this handler subscribes there while the
     * outer class uses the mod bus for registration.
     */
    @Mod.EventBusSubscriber(modid = TheKingSkill.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientInputHandler {

        /**
         * Wall-clock milliseconds of the last hint shown, shared by forced and unforced hints;
         * starting at 0 lets the first hint through.
         */
        private static long lastKingdomHintTime = 0L;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both START and END phases, so filtering to END runs this
            // logic once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) {
                drainClientKeysWithoutAction();
                return;
            }

            // Both calls run every tick before key handling, so hasKingdom() below reflects the
            // world the player is in now.
            WorldHudOverlay.installIntoVanillaGuiIfNeeded();
            ClientKingdomState.loadForCurrentWorld(mc);

            // OpenDifficultyScreenPacket asks for the screen 20 ticks ahead; it opens only over
            // no other screen.
            if (ClientDifficultyState.openScreenTicks > 0 && --ClientDifficultyState.openScreenTicks == 0) {
                // Setting -1 stops the countdown for good: a value of 1 drops to 0 on this tick,
                // opens the screen, and becomes -1. If a screen is already open at that moment,
                // the request is dropped rather than retried.
                ClientDifficultyState.openScreenTicks = -1;
                if (mc.screen == null) {
                    mc.setScreen(new DifficultySelectScreen());
                }
            }

            // The toggle also works inside WorldHudConfigScreen; clicks made while any other
            // screen is open are still consumed, so they are discarded.
            while (TOGGLE_WORLD_HUD_KEY.consumeClick()) {
                if (mc.screen == null || mc.screen instanceof WorldHudConfigScreen) {
                    WorldHudOverlay.toggle();
                }
            }

            // Each queued click sends its own packet; clicks made while a screen is open are
            // discarded.
            while (USE_VOID_STEP_KEY.consumeClick()) {
                if (mc.screen == null) {
                    ModNetwork.sendToServer(new UseAbilityPacket("VOID_STEP"));
                }
            }

            // Without a kingdom, any world-menu screen, including the delayed difficulty screen,
            // is closed at once. The return skips key handling for this tick, so skill and
            // world-menu clicks stay queued until the next tick.
            if (!ClientKingdomState.hasKingdom() && isWorldMenuScreen(mc.screen)) {
                mc.setScreen(null);
                showKingdomHint(mc, true);
                return;
            }

            // An unforced hint that is repeated every tick is held back by the 3-second throttle,
            // so it reappears about every 3 s while no screen is open.
            if (mc.screen == null && !ClientKingdomState.hasKingdom()) {
                showKingdomHint(mc, false);
            }

            while (OPEN_SKILLS_KEY.consumeClick()) {
                ClientKingdomState.loadForCurrentWorld(mc);

                // The skill key toggles its own family of screens. KingdomSetupScreen is the
                // exception: it stays open while there is no kingdom, and the key only re-shows
                // the hint. Screens outside both cases are left alone.
                if (isSkillMenuScreen(mc.screen)) {
                    if (mc.screen instanceof KingdomSetupScreen && !ClientKingdomState.hasKingdom()) {
                        showKingdomHint(mc, true);
                        continue;
                    }
                    mc.setScreen(null);
                    continue;
                }

                if (mc.screen == null) {
                    if (ClientKingdomState.hasKingdom()) {
                        mc.setScreen(new SkillsScreen());
                    } else {
                        mc.setScreen(new KingdomSetupScreen());
                    }
                }
            }

            while (OPEN_WORLD_MENU_KEY.consumeClick()) {
                ClientKingdomState.loadForCurrentWorld(mc);

                // The world-menu key does nothing but hint until a kingdom exists; after that it
                // closes any world-menu screen or opens the main one over no screen.
                if (!ClientKingdomState.hasKingdom()) {
                    showKingdomHint(mc, true);
                    continue;
                }

                if (isWorldMenuScreen(mc.screen)) {
                    mc.setScreen(null);
                    continue;
                }

                if (mc.screen == null) {
                    mc.setScreen(new WorldMenuScreen());
                }
            }
        }

        /**
         * Empties every key's click queue so presses made without a player cannot fire once a
         * world loads.
         */
        private static void drainClientKeysWithoutAction() {
            while (OPEN_SKILLS_KEY.consumeClick()) {
            }
            while (OPEN_WORLD_MENU_KEY.consumeClick()) {
            }
            while (TOGGLE_WORLD_HUD_KEY.consumeClick()) {
            }
            while (USE_VOID_STEP_KEY.consumeClick()) {
            }
        }

        /**
         * Forced hints skip the 3000 ms throttle but still need 1200 ms since the last hint.
         * Example: an unforced hint at t=0 shows. A forced one at t=1000 is skipped, and one at
         * t=1500 shows. An unforced one at t=4000 is then skipped, since only 2500 ms have passed.
         * The true flag sends the message to the action bar.
         */
        private static void showKingdomHint(Minecraft mc, boolean force) {
            if (mc.player == null) {
                return;
            }

            long now = System.currentTimeMillis();
            if (!force && now - lastKingdomHintTime < 3000L) {
                return;
            }
            if (force && now - lastKingdomHintTime < 1200L) {
                return;
            }

            lastKingdomHintTime = now;
            mc.player.displayClientMessage(Component.translatable("kingdom.thekingskill.press_key"), true);
        }

        /**
         * KingdomSetupScreen belongs to this family, so the skill key closes it once a kingdom
         * exists.
         */
        private static boolean isSkillMenuScreen(Object screen) {
            return screen instanceof SkillsScreen
                    || screen instanceof PerksScreen
                    || screen instanceof AbilitiesScreen
                    || screen instanceof StatsScreen
                    || screen instanceof TitlesScreen
                    || screen instanceof KingdomSetupScreen;
        }

        /**
         * DifficultySelectScreen belongs to this family, so the kingdom check in the tick handler
         * closes it when the player has no kingdom.
         */
        private static boolean isWorldMenuScreen(Object screen) {
            return screen instanceof WorldMenuScreen
                    || screen instanceof WorldInfoScreen
                    || screen instanceof DifficultySelectScreen
                    || screen instanceof BalanceProfileSelectScreen
                    || screen instanceof WorldHudConfigScreen;
        }
    }
}
