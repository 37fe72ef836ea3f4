/*
 * Drives the mod's skill, perk and title screens in a hosted game. Each test starts a fresh world
 * in a temporary folder, logs a player in, then presses keys, types, clicks, drags and scrolls as
 * a user would. Points are given in the screens' 1144x697 design space and mapped to the 960x540
 * window through the same scale and centred panel the screens use. One frame is rendered before
 * each click so the screen has laid itself out. The strings drawn in a frame are captured, and
 * results are read back from server saved data, the player and client state.
 */
package com.fenreto.thekingskill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreto.thekingskill.client.AbilitiesScreen;
import com.fenreto.thekingskill.client.ClientTitleState;
import com.fenreto.thekingskill.client.KingdomSetupScreen;
import com.fenreto.thekingskill.client.PerksScreen;
import com.fenreto.thekingskill.client.SkillsScreen;
import com.fenreto.thekingskill.client.StatsScreen;
import com.fenreto.thekingskill.client.TitlesScreen;
import com.fenreto.thekingskill.data.PlayerTitle;
import com.fenreto.thekingskill.data.PlayerTitleData;
import com.fenreto.thekingskill.data.SkillTreeData;
import com.fenreto.thekingskill.data.SkillType;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.GameHost;

class ClientSkillScreensTest {
    private static final int ENTER = 257;
    /**
     * 960/1144 is about 0.839 and 540/697 about 0.775, so SCALE is about 0.775. The panel then
     * spans about 886 pixels across, giving PANEL_X = (960 - 886) / 2 = 37, and PANEL_Y comes out
     * 0.
     */
    private static final float SCALE = Math.min(1F, Math.min(960F / 1144F, 540F / 697F));
    private static final int PANEL_X = (960 - (int) (1144 * SCALE)) / 2;
    private static final int PANEL_Y = (540 - (int) (697 * SCALE)) / 2;

    @TempDir
    Path world;

    GameHost host;
    ServerPlayer player;

    @BeforeEach
    void join() {
        // Client title state is static and outlives a host, so it is cleared first to keep an
        // equipped title from one test out of the next.
        ClientTitleState.set("", "");
        host = GameHost.start(world);
        player = host.login("Steve");
    }

    @AfterEach
    void leave() {
        host.stop();
    }

    private static String tr(String key) {
        return Component.translatable(key).getString();
    }

    /**
     * The half unit aims at the middle of a design pixel: design x 0 maps to 37 + 0.5 * 0.775,
     * about 37.39.
     */
    private static double screenX(int designX) { return PANEL_X + (designX + 0.5) * SCALE; }

    private static double screenY(int designY) { return PANEL_Y + (designY + 0.5) * SCALE; }

    /** One frame of the open screen with the mouse at a design point; returns the texts it drew. */
    private List<String> frame(int mouseX, int mouseY) {
        List<String> texts = new ArrayList<>();
        host.client.renderBuffers().newFrame(new BufferedImage(960, 540, BufferedImage.TYPE_INT_ARGB));
        // This GuiGraphics records each string the screen draws and still draws it, so tests can
        // check visible text without reading pixels.
        host.client.screen.render(new GuiGraphics(host.client, host.client.renderBuffers().bufferSource()) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
                texts.add(text);
                return super.drawString(font, text, x, y, color, shadow);
            }
        }, (int) screenX(mouseX), (int) screenY(mouseY), 1F);
        return texts;
    }

    private List<String> frame() {
        // Design point -100 maps left of and above the panel, so no hover text is drawn.
        return frame(-100, -100);
    }

    /** As in the game, a frame is drawn before the click arrives; the point is in the 1144x697 design space. */
    private void click(int designX, int designY) {
        frame();
        host.click(screenX(designX), screenY(designY));
    }

    private void clickTab(int index) {
        // Tabs are 178 design units apart from x 136, and the extra 80 aims inside each one: tab 1
        // is clicked at x 394, y 50.
        click(136 + index * 178 + 80, 50);
    }

    private void openSkillsWithKingdom() throws IOException {
        // When this kingdom file is in the world folder, K skips the naming step and opens the
        // skill menu directly.
        Files.writeString(world.resolve("thekingskill_kingdom.txt"), "Avalon");
        host.pressKey(InputConstants.KEY_K);
        host.tick(1);
        assertInstanceOf(SkillsScreen.class, host.client.screen);
    }

    @Test
    void kNamesTheKingdomFirstAndSavesItInTheWorld() throws IOException {
        host.pressKey(InputConstants.KEY_K);
        host.tick(1);
        assertInstanceOf(KingdomSetupScreen.class, host.client.screen);

        // Two letters are refused with the short-name error and nothing is written. The typed text
        // stays, so adding "alon" completes the name.
        host.type("Av");
        host.pressKey(ENTER);
        assertInstanceOf(KingdomSetupScreen.class, host.client.screen);
        assertTrue(frame().contains(tr("kingdom.thekingskill.error.short")));
        assertFalse(Files.exists(world.resolve("thekingskill_kingdom.txt")));

        host.type("alon");
        assertFalse(frame().contains(tr("kingdom.thekingskill.error.short")));
        // The confirm button sits at x 572, the horizontal centre of the 1144-wide design.
        click(572, 405);
        assertInstanceOf(SkillsScreen.class, host.client.screen);
        assertEquals("Avalon", Files.readString(world.resolve("thekingskill_kingdom.txt")));
    }

    @Test
    void kOpensTheSkillMenuWhoseTabsSwitchScreensAndKCloses() throws IOException {
        openSkillsWithKingdom();

        clickTab(1);
        assertInstanceOf(PerksScreen.class, host.client.screen);
        // On the perks tab, the mining tree is shown first with its percentage readout at 100%.
        List<String> mining = frame();
        assertTrue(mining.contains(tr("perk.thekingskill.mining_coracao_da_montanha.effect")));
        assertTrue(mining.contains("100%"));

        click(95, 173);
        assertTrue(frame().contains(tr("perk.thekingskill.sword_coracao_do_guerreiro.effect")));
        // The tree is dragged, then two scroll steps over 532,320 take the readout from 100% to
        // 116%. Hovering at 532,320 shows the perk under the mouse, and the button at 186,581
        // raises the readout to 126%.
        host.drag(screenX(600), screenY(500), screenX(700), screenY(500));
        host.scroll(screenX(532), screenY(320), 1.0);
        host.scroll(screenX(532), screenY(320), 1.0);
        assertTrue(frame().contains("116%"));
        frame(532, 320);
        assertTrue(frame().contains(tr("perk.thekingskill.sword_golpe_preciso.effect")));
        click(186, 581);
        assertTrue(frame().contains("126%"));

        clickTab(2);
        assertInstanceOf(AbilitiesScreen.class, host.client.screen);
        clickTab(3);
        assertInstanceOf(StatsScreen.class, host.client.screen);
        clickTab(4);
        assertInstanceOf(TitlesScreen.class, host.client.screen);
        host.pressKey(InputConstants.KEY_K);
        assertNull(host.client.screen);
    }

    @Test
    void plusRaisesTheSkillOnTheServerOnlyWithTheXpLevels() throws IOException {
        openSkillsWithKingdom();
        // Skill levels live in the overworld's saved data under a key combining the player's UUID
        // and the skill name.
        String key = SkillTreeData.key(player.getStringUUID(), SkillType.MINERACAO.name());

        // The first raise reaches level 1 without any XP levels; the tick lets the server handle
        // the packet.
        click(363, 205);
        host.tick(1);
        assertEquals(1, SkillTreeData.get(host.overworld()).getLevel(key));

        // With 3 levels, the second raise costs one and leaves 2. The new skill level is also
        // copied into the client player's persistent data under the skill's name.
        player.experienceLevel = 3;
        host.tick(1);
        click(363, 205);
        assertEquals(2, SkillTreeData.get(host.overworld()).getLevel(key));
        assertEquals(2, player.experienceLevel);
        assertEquals(2, host.client.player.getPersistentData().getInt(SkillType.MINERACAO.name()));
    }

    @Test
    void equipButtonEquipsTheSelectedUnlockedTitleOnTheServer() throws IOException {
        openSkillsWithKingdom();
        clickTab(4);
        PlayerTitleData titles = PlayerTitleData.get(host.overworld());

        // With the first title selected, Equip sets it on the server and in the client mirror, and
        // the button then reads Unequip.
        click(829, 609);
        assertEquals(PlayerTitle.FIRST_STEPS.id, titles.getEquipped(player.getUUID()));
        assertEquals(PlayerTitle.FIRST_STEPS.id, ClientTitleState.equippedTitleId());
        assertTrue(frame().contains(tr("titles.thekingskill.unequip")));

        // Selecting the row at y 243 and pressing the button leaves the first title equipped.
        click(284, 243);
        click(829, 609);
        assertEquals(PlayerTitle.FIRST_STEPS.id, titles.getEquipped(player.getUUID()));

        // Selecting the equipped row at y 214 makes the button unequip it, and both sides then
        // hold an empty id.
        click(284, 214);
        click(829, 609);
        assertEquals("", titles.getEquipped(player.getUUID()));
        assertEquals("", ClientTitleState.equippedTitleId());
    }
}
