/*
 * Exercises the world menus and the world HUD in a hosted game. Each test resets the static client
 * state, starts a world in a temporary folder, logs a player in and names the kingdom through K,
 * so later keys reach the world menus. Tests then click, drag and tick, and check the server's
 * saved world settings, the client mirrors and screenshots. Menu clicks aim at the centre of a
 * design-space rectangle mapped through the panel scale. HUD configuration clicks use raw window
 * pixels.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.client.BalanceProfileSelectScreen;
import com.fenreto.thekingskill.client.ClientDifficultyState;
import com.fenreto.thekingskill.client.ClientKingdomState;
import com.fenreto.thekingskill.client.ClientWorldState;
import com.fenreto.thekingskill.client.DifficultySelectScreen;
import com.fenreto.thekingskill.client.WorldHudConfigScreen;
import com.fenreto.thekingskill.client.WorldHudOverlay;
import com.fenreto.thekingskill.client.WorldMenuScreen;
import com.fenreto.thekingskill.client.WorldSetupConfirmScreen;
import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.data.WorldSettingsData;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.RequestDifficultyScreenPacket;
import com.fenreto.thekingskill.network.SkillUpdatePacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.GameHost;

class ClientWorldScreensTest {
    private static final int ENTER = 257;
    private static final int TAB = 258;
    /**
     * A screenshot pixel of any other colour counts as drawn.
     */
    private static final int BACKGROUND = 0xFF203040;
    private static final float SCALE = Math.min(1.0F, Math.min(960F / 1144F, 540F / 697F));
    private static final int PANEL_X = (960 - (int) (1144 * SCALE)) / 2;
    private static final int PANEL_Y = (540 - (int) (697 * SCALE)) / 2;
    /**
     * Menu entries are 260 wide and centred on x 572, half the 1144 design width, so their left
     * edge is 442. Close buttons are 140 wide, with their left edge at 502.
     */
    private static final int MENU_X = 572 - 130;
    private static final int CLOSE_X = 572 - 70;

    @TempDir
    Path world;
    @TempDir
    Path frames;

    GameHost host;
    ServerPlayer steve;

    @BeforeEach
    void joinWithKingdom() {
        // The client mirrors are static, so each test starts from normal difficulty and the
        // vanilla profile.
        ClientWorldState.set(DifficultyMode.NORMAL, BalanceProfile.VANILLA, false, false, 0, 0, 0, 0);
        ClientDifficultyState.openScreenTicks = -1;
        // HUD visibility, position and size are static too. The drag test expects the default
        // top-right placement and 100% size.
        WorldHudOverlay.setEnabled(true);
        WorldHudOverlay.resetPosition();
        WorldHudOverlay.resetSize();
        host = GameHost.start(world);
        steve = host.login("Steve");
        // K opens the naming screen and Enter saves Avalon, which leads on to the skill menu. The
        // second K closes it, so every test begins with no screen open.
        host.pressKey(InputConstants.KEY_K);
        host.tick(1);
        host.type("Avalon");
        host.pressKey(ENTER);
        host.pressKey(InputConstants.KEY_K);
        assertEquals("Avalon", ClientKingdomState.getKingdomName());
        assertNull(host.client.screen);
    }

    @AfterEach
    void leave() {
        host.stop();
    }

    /** A frame is drawn before each click, as the game does, so the menu knows its scale. */
    private void clickMenu(int x, int y, int w, int h) throws IOException {
        host.screenshot(frames.resolve("frame.png"));
        // w / 2 and h / 2 are integer halves taken before scaling.
        host.click(PANEL_X + (x + w / 2) * SCALE, PANEL_Y + (y + h / 2) * SCALE);
    }

    private void click(int x, int y, int w, int h) {
        // HUD configuration controls are hit in window pixels, with no panel scaling.
        host.click(x + w / 2, y + h / 2);
    }

    private void openWorldMenu() {
        host.pressKey(InputConstants.KEY_O);
        host.tick(1);
        assertInstanceOf(WorldMenuScreen.class, host.client.screen);
    }

    private static boolean drawnInside(BufferedImage image, int x, int y, int w, int h) {
        for (int px = x; px < x + w; px++) {
            for (int py = y; py < y + h; py++) {
                // Stops at the first pixel that differs from the background; a rectangle with none
                // gives false.
                if (image.getRGB(px, py) != BACKGROUND) return true;
            }
        }
        return false;
    }

    @Test
    void worldSetupChosenThroughTheMenusIsLockedOnTheServerAndShownOnTheClient() throws IOException {
        // Tab then Enter on the confirm screen returns to profile selection and leaves the
        // settings unlocked.
        host.client.setScreen(new WorldSetupConfirmScreen(DifficultyMode.HARD, BalanceProfile.MODPACK));
        host.pressKey(TAB);
        host.pressKey(ENTER);
        assertInstanceOf(BalanceProfileSelectScreen.class, host.client.screen);
        assertFalse(WorldSettingsData.get(host.overworld()).isLocked());
        host.client.setScreen(null);

        openWorldMenu();
        // While the settings are unlocked, the entry at y 110 opens difficulty selection.
        clickMenu(MENU_X, 110, 260, 28);
        assertInstanceOf(DifficultySelectScreen.class, host.client.screen);
        // Difficulty cards are 78 apart from y 210, so the second card is picked, and the button
        // at 597,548 moves on. Profile cards are 118 apart from y 240, and the same button then
        // confirms.
        clickMenu(112, 210 + 78, 420, 66);
        clickMenu(597, 548, 180, 30);
        assertInstanceOf(BalanceProfileSelectScreen.class, host.client.screen);
        clickMenu(112, 240 + 118, 420, 94);
        clickMenu(597, 548, 180, 30);
        assertNull(host.client.screen);

        WorldSettingsData data = WorldSettingsData.get(host.overworld());
        assertTrue(data.isLocked());
        assertEquals(DifficultyMode.HARD, data.getDifficulty());
        assertEquals(BalanceProfile.MODPACK, data.getBalanceProfile());
        assertTrue(ClientWorldState.difficultyLocked);
        assertEquals(DifficultyMode.HARD, ClientWorldState.difficulty);
        assertEquals(BalanceProfile.MODPACK, ClientWorldState.balanceProfile);

        // Once the settings are locked, that entry no longer opens a selection screen, and the
        // menu stays.
        openWorldMenu();
        clickMenu(MENU_X, 110, 260, 28);
        assertInstanceOf(WorldMenuScreen.class, host.client.screen);
    }

    @Test
    void requestedDifficultyScreenOpensTwentyTicksLater() {
        // The requested screen opens on the client only after 20 ticks: it is still absent after
        // 19.
        ModNetwork.sendToServer(new RequestDifficultyScreenPacket());
        host.tick(19);
        assertNull(host.client.screen);
        host.tick(1);
        assertInstanceOf(DifficultySelectScreen.class, host.client.screen);
    }

    @Test
    void worldMenuPagesOpenAndBackReturnsToTheMenu() throws IOException {
        // Each row gives a page's menu entry y, then a further rectangle (left x, top y, width,
        // height 22) that is clicked after returning to the menu.
        int[][] pages = {{150, 572 - 65, 292, 130}, {190, CLOSE_X, 610, 140}, {270, CLOSE_X, 610, 140}};
        openWorldMenu();
        for (int[] page : pages) {
            clickMenu(MENU_X, page[0], 260, 28);
            clickMenu(CLOSE_X, 332, 140, 24);
            assertInstanceOf(WorldMenuScreen.class, host.client.screen);
            clickMenu(page[1], page[2], page[3], 22);
        }
        // The entry at y 230 opens HUD configuration, whose button at window pixels 562,498
        // returns to the menu.
        clickMenu(MENU_X, 230, 260, 28);
        assertInstanceOf(WorldHudConfigScreen.class, host.client.screen);
        click(562, 498, 140, 24);
        assertInstanceOf(WorldMenuScreen.class, host.client.screen);
        clickMenu(CLOSE_X, 332, 140, 24);
        assertNull(host.client.screen);
    }

    @Test
    void worldHudIsDrawnInGameAndHTogglesIt() throws IOException {
        // With no screen open, something must be drawn inside the HUD's own scaled rectangle.
        int x = WorldHudOverlay.getScreenX(host.client);
        int y = WorldHudOverlay.getScreenY(host.client);
        int w = WorldHudOverlay.getScaledWidth(host.client);
        int h = WorldHudOverlay.getScaledHeight(host.client);
        assertTrue(drawnInside(host.screenshot(frames.resolve("hud.png")), x, y, w, h));

        // H turns the HUD off and reports it on the action bar. No pixel of the whole 960x540
        // window then differs from the background.
        host.pressKey(InputConstants.KEY_H);
        host.tick(1);
        assertFalse(WorldHudOverlay.isEnabled());
        assertTrue(host.client.player.messages.contains("actionbar: " + Component.translatable("worldhud.thekingskill.disabled").getString()));
        assertFalse(drawnInside(host.screenshot(frames.resolve("no-hud.png")), 0, 0, 960, 540));

        host.pressKey(InputConstants.KEY_H);
        host.tick(1);
        assertTrue(WorldHudOverlay.isEnabled());
    }

    @Test
    void hudConfigScreenDragsResizesResetsAndToggles() throws IOException {
        openWorldMenu();
        clickMenu(MENU_X, 230, 260, 28);
        int x = WorldHudOverlay.getScreenX(host.client);
        int y = WorldHudOverlay.getScreenY(host.client);
        // The default spot is the top-right corner with a 6-pixel margin.
        assertEquals(960 - 6 - WorldHudOverlay.getScaledWidth(host.client), x);
        assertEquals(6, y);

        // The drag keeps its 10-pixel grab offset, so the corner lands at 300,200. The button at
        // 410,498 then restores the default spot.
        host.drag(x + 10, y + 10, 310, 210);
        assertEquals(300, WorldHudOverlay.getScreenX(host.client));
        assertEquals(200, WorldHudOverlay.getScreenY(host.client));
        click(410, 498, 140, 24);
        assertEquals(x, WorldHudOverlay.getScreenX(host.client));
        assertEquals(y, WorldHudOverlay.getScreenY(host.client));

        // Size moves in 10-point steps: plus at 554 gives 110, minus at 362 twice gives 90, and
        // the button at 620 resets to 100.
        click(554, 464, 44, 24);
        assertEquals(110, WorldHudOverlay.getSizePercent());
        click(362, 464, 44, 24);
        click(362, 464, 44, 24);
        assertEquals(90, WorldHudOverlay.getSizePercent());
        click(620, 464, 110, 24);
        assertEquals(100, WorldHudOverlay.getSizePercent());

        // The button at 258,498 flips HUD visibility on each press.
        click(258, 498, 140, 24);
        assertFalse(WorldHudOverlay.isEnabled());
        click(258, 498, 140, 24);
        assertTrue(WorldHudOverlay.isEnabled());
    }

    @Test
    void vDashesTheServerPlayerWithExploration25() {
        // 24 raises bring exploration to 25, as the client mirror shows. Each pass grants a
        // growing number of levels, so every raise can be paid.
        for (int level = 1; level < 25; level++) {
            steve.giveExperienceLevels(level);
            ModNetwork.sendToServer(new SkillUpdatePacket(SkillType.EXPLORACAO.name(), 1));
        }
        assertEquals(25, host.client.player.getPersistentData().getInt(SkillType.EXPLORACAO.name()));

        // At exploration 25, V sets the server player's z velocity to 1.85.
        host.pressKey(InputConstants.KEY_V);
        host.tick(1);
        assertEquals(1.85, steve.getDeltaMovement().z, 1e-9);
    }
}
