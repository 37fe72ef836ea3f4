/*
 * Lets the world's host pick a balance profile for the difficulty chosen on the previous screen,
 * then sends both choices to the server. Every frame and every click first reloads the client
 * kingdom state for the current world. If no kingdom exists, the screen closes; if the difficulty
 * is already locked, it switches to the world menu. Rendering draws a header, two profile cards, a
 * detail panel for the selected profile, footer buttons and hover tooltips. Click handling tests
 * the same card and button rectangles that drawing uses. Non-hosts see the content greyed out and
 * can only press Back.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.network.ApplyWorldSetupPacket;
import com.fenreto.thekingskill.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Holds the difficulty handed over by the previous screen and the profile the host has clicked. A
 * fresh instance always starts on VANILLA, so going Back and returning resets the choice.
 */
public class BalanceProfileSelectScreen extends BaseMenuScreen {
    /**
     * Card geometry is shared by drawing, tooltips and click tests, so changing it moves all three
     * together; the second card starts at y = 240 + 94 + 24 = 358.
     */
    private static final int CARD_X = 112;
    private static final int CARD_Y = 240;
    private static final int CARD_W = 420;
    private static final int CARD_H = 94;
    private static final int CARD_GAP = 24;

    /**
     * The detail panel spans x 580 to 1032 and y 210 to 516, to the right of the cards, which end
     * at x 532.
     */
    private static final int INFO_X = 580;
    private static final int INFO_Y = 210;
    private static final int INFO_W = 452;
    private static final int INFO_H = 306;

    /**
     * Only the button row's y is a constant; the x positions 367 and 597 are repeated as literals
     * in drawFooterButtons and mouseClickedContent and must be changed in both.
     */
    private static final int BUTTON_Y = 548;

    private final DifficultyMode selectedDifficulty;
    private BalanceProfile selectedProfile = BalanceProfile.VANILLA;

    public BalanceProfileSelectScreen(DifficultyMode selectedDifficulty) {
        super(Component.translatable("balance.thekingskill.title"));
        this.selectedDifficulty = selectedDifficulty;
    }

    @Override
    protected void init() {
        super.init();
        // Checking here as well as in rendering makes the screen close or redirect as soon as it
        // opens, before anything is drawn.
        closeIfKingdomMissingOrLocked();
    }

    @Override
    protected Tab selectedTab() {
        return null;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Re-checking every frame catches state that changes while the screen is open, such as the
        // difficulty becoming locked; returning stops drawing once the screen has been replaced.
        if (closeIfKingdomMissingOrLocked()) return;
        // Host status is computed once per frame and passed down, so cards, panel, buttons and
        // tooltips all agree on whether input is allowed.
        boolean host = canChooseWorldSetup();
        drawHeader(g, host);
        drawProfileList(g, mouseX, mouseY, host);
        drawProfileInfo(g, selectedProfile, host);
        drawFooterButtons(g, mouseX, mouseY, host);
        drawTooltipIfNeeded(g, mouseX, mouseY, host);
    }

    private void drawHeader(GuiGraphics g, boolean host) {
        int x = 270;
        int y = 100;
        int w = 604;
        int h = 76;
        drawGlassPanel(g, x, y, w, h, 0x1202030A, 0x775B21C9);
        drawCornerAccents(g, x, y, w, h, 0x557D28FF);
        g.drawCenteredString(font, "THE KING SKILL", 572, y + 13, 0xFFE8D4FF);
        g.drawCenteredString(font, Component.translatable("balance.thekingskill.header"), 572, y + 34, 0xFFFFB347);
        Component warning = host ? Component.translatable("balance.thekingskill.host_intro") : Component.translatable("balance.thekingskill.guest_intro");
        g.drawCenteredString(font, warning, 572, y + 55, host ? 0xFFBEB4D3 : 0xFFFF7777);
    }

    private void drawProfileList(GuiGraphics g, int mouseX, int mouseY, boolean host) {
        drawProfileCard(g, mouseX, mouseY, BalanceProfile.VANILLA, CARD_X, CARD_Y, Component.translatable("balance.thekingskill.vanilla"), Component.translatable("balance.thekingskill.vanilla.desc1"), Component.translatable("balance.thekingskill.vanilla.desc2"), 0xFF55FFAA, host);
        drawProfileCard(g, mouseX, mouseY, BalanceProfile.MODPACK, CARD_X, CARD_Y + CARD_H + CARD_GAP, Component.translatable("balance.thekingskill.modpack"), Component.translatable("balance.thekingskill.modpack.desc1"), Component.translatable("balance.thekingskill.modpack.desc2"), 0xFFFFB347, host);
    }

    private void drawProfileCard(GuiGraphics g, int mouseX, int mouseY, BalanceProfile profile, int x, int y, Component title, Component line1, Component line2, int accentColor, boolean host) {
        // Guests never get a hover highlight because hover is gated on host.
        boolean hovered = host && isInside(mouseX, mouseY, x, y, CARD_W, CARD_H);
        boolean active = selectedProfile == profile;
        // Background priority is selected, then hovered, then idle.
        int bg = active ? 0x2208051B : (hovered ? 0x18050515 : 0x0C02030A);
        int textColor = host ? (active ? 0xFFFFFFFF : 0xFFD8C8FF) : 0xFF777777;
        // The border takes the card's accent colour with its alpha replaced, e.g. 0xFF55FFAA with
        // 190 becomes 0xBE55FFAA; otherwise it uses a dim purple.
        drawChoiceCard(g, x, y, CARD_W, CARD_H, bg, active || hovered ? withAlpha(accentColor, 190) : 0x445B21C9);
        drawCornerAccents(g, x, y, CARD_W, CARD_H, active || hovered ? withAlpha(accentColor, 210) : 0x335B21C9);
        drawIconFrame(g, x + 20, y + 20, 52, accentColor, 0xFF080611);
        String icon = profile == BalanceProfile.VANILLA ? "V" : "M";
        g.drawCenteredString(font, icon, x + 46, y + 40, host ? 0xFFFFFFFF : 0xFF777777);
        g.drawString(font, title, x + 88, y + 18, textColor, true);
        g.drawString(font, line1, x + 88, y + 42, host ? 0xFFBEB4D3 : 0xFF777777, false);
        g.drawString(font, line2, x + 88, y + 58, host ? 0xFF9E95A8 : 0xFF666666, false);
        // The selected card always shows the selected label, even for guests; only guests see the
        // locked label, and only on the other card.
        if (active) {
            g.drawString(font, Component.translatable("balance.thekingskill.selected_label"), x + CARD_W - 114, y + 38, accentColor, true);
        } else if (!host) {
            g.drawString(font, Component.translatable("balance.thekingskill.locked_label"), x + CARD_W - 94, y + 38, 0xFFFF7777, true);
        }
    }

    private void drawProfileInfo(GuiGraphics g, BalanceProfile profile, boolean host) {
        // Any profile other than VANILLA is drawn with the MODPACK colour, title, icon, bullets
        // and stats.
        int color = profile == BalanceProfile.VANILLA ? 0xFF55FFAA : 0xFFFFB347;
        drawGlassPanel(g, INFO_X, INFO_Y, INFO_W, INFO_H, 0x1802030A, withAlpha(color, 150));
        drawCornerAccents(g, INFO_X, INFO_Y, INFO_W, INFO_H, withAlpha(color, 210));
        Component title = profile == BalanceProfile.VANILLA ? Component.translatable("balance.thekingskill.vanilla") : Component.translatable("balance.thekingskill.modpack");
        drawIconFrame(g, INFO_X + 28, INFO_Y + 24, 68, color, 0xFF080611);
        g.drawCenteredString(font, profile == BalanceProfile.VANILLA ? "V" : "M", INFO_X + 62, INFO_Y + 51, 0xFFFFFFFF);
        g.drawString(font, title, INFO_X + 118, INFO_Y + 34, color, true);
        // The difficulty name is a nested translatable built from the difficulty's nameKey, so it
        // is localized inside the outer message.
        g.drawString(font, Component.translatable("balance.thekingskill.difficulty", Component.translatable(selectedDifficulty.nameKey)), INFO_X + 118, INFO_Y + 55, 0xFFD8C8FF, false);
        g.drawString(font, host ? Component.translatable("balance.thekingskill.host_authorized") : Component.translatable("balance.thekingskill.waiting_host"), INFO_X + 118, INFO_Y + 72, host ? 0xFF55FF99 : 0xFFFF7777, false);
        int lineY = INFO_Y + 110;
        if (profile == BalanceProfile.VANILLA) {
            drawBullet(g, INFO_X + 30, lineY, Component.translatable("balance.thekingskill.vanilla.desc1"));
            drawBullet(g, INFO_X + 30, lineY + 16, Component.translatable("balance.thekingskill.vanilla.desc2"));
            drawBullet(g, INFO_X + 30, lineY + 32, Component.translatable("balance.thekingskill.vanilla.desc3"));
        } else {
            drawBullet(g, INFO_X + 30, lineY, Component.translatable("balance.thekingskill.modpack.desc1"));
            drawBullet(g, INFO_X + 30, lineY + 16, Component.translatable("balance.thekingskill.modpack.desc2"));
            drawBullet(g, INFO_X + 30, lineY + 32, Component.translatable("balance.thekingskill.modpack.desc3"));
        }
        int dividerY = INFO_Y + 166;
        g.fill(INFO_X + 28, dividerY, INFO_X + INFO_W - 28, dividerY + 1, 0x665B21C9);
        int statY = INFO_Y + 190;
        if (profile == BalanceProfile.VANILLA) {
            // These multipliers are literal display text here; they are not read from
            // BalanceProfile.
            drawStatLine(g, INFO_X + 30, statY, Component.translatable("balance.thekingskill.stat.mobs"), "x1.00", 0xFF55FFAA);
            drawStatLine(g, INFO_X + 30, statY + 30, Component.translatable("balance.thekingskill.stat.bosses"), "x1.00", 0xFFFFB347);
            drawStatLine(g, INFO_X + 30, statY + 60, Component.translatable("balance.thekingskill.stat.eras"), "x1.00", 0xFF88CCFF);
        } else {
            drawStatLine(g, INFO_X + 30, statY, Component.translatable("balance.thekingskill.stat.mobs"), "x1.80 / x1.45", 0xFF55FFAA);
            drawStatLine(g, INFO_X + 30, statY + 30, Component.translatable("balance.thekingskill.stat.bosses"), "x2.00", 0xFFFFB347);
            drawStatLine(g, INFO_X + 30, statY + 60, Component.translatable("balance.thekingskill.stat.eras"), "x1.60", 0xFF88CCFF);
        }
    }

    private void drawFooterButtons(GuiGraphics g, int mouseX, int mouseY, boolean host) {
        int backX = 367;
        int confirmX = 597;
        drawButton(g, mouseX, mouseY, backX, BUTTON_Y, 180, 30, Component.translatable("balance.thekingskill.back"), true);
        drawButton(g, mouseX, mouseY, confirmX, BUTTON_Y, 180, 30, Component.translatable("balance.thekingskill.confirm"), host);
    }

    private void drawButton(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h, Component text, boolean enabled) {
        // Disabled buttons ignore the mouse, so the guest's Confirm button never lights up.
        boolean hovered = enabled && isInside(mouseX, mouseY, x, y, w, h);
        int border = enabled ? (hovered ? 0xAAFFB347 : 0x777D28FF) : 0x88665E75;
        int bg = enabled ? (hovered ? 0x242B0B54 : 0x1212051F) : 0x10050508;
        drawGlassPanel(g, x, y, w, h, bg, border);
        g.drawCenteredString(font, text, x + w / 2, y + 10, enabled ? 0xFFFFFFFF : 0xFF777777);
    }

    private void drawChoiceCard(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        // The fill is inset by 6 and 5 pixels, leaving a gap between the background and the outer
        // border.
        g.fill(x + 6, y + 5, x + w - 6, y + h - 5, bg);
        drawRectBorder(g, x, y, w, h, border);
        // Short border-coloured bars on the top-left, bottom-right and both side edges thicken the
        // frame in those spots.
        g.fill(x + 14, y + 1, x + 72, y + 3, border);
        g.fill(x + w - 72, y + h - 3, x + w - 14, y + h - 1, border);
        g.fill(x + 1, y + 14, x + 3, y + h - 14, border);
        g.fill(x + w - 3, y + 14, x + w - 1, y + h - 14, border);
    }

    private void drawGlassPanel(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, bg);
        drawRectBorder(g, x, y, w, h, border);
    }

    private void drawBullet(GuiGraphics g, int x, int y, Component text) {
        g.drawString(font, "*", x, y, 0xFFD05CFF, false);
        g.drawString(font, text, x + 14, y, 0xFFBEB4D3, false);
    }

    private void drawStatLine(GuiGraphics g, int x, int y, Component label, String value, int color) {
        drawSimplePanel(g, x, y - 5, 360, 24, 0x1012051F, 0x335B21C9);
        g.drawString(font, label, x + 12, y + 3, color, false);
        g.drawString(font, value, x + 250, y + 3, color, true);
    }

    private void drawCornerAccents(GuiGraphics g, int x, int y, int w, int h, int color) {
        // Four 70-pixel bars, inset 8 pixels from each side, sit 2 pixels outside the top and
        // bottom edges rather than on them.
        g.fill(x + 8, y - 2, x + 78, y, color);
        g.fill(x + w - 78, y - 2, x + w - 8, y, color);
        g.fill(x + 8, y + h, x + 78, y + h + 2, color);
        g.fill(x + w - 78, y + h, x + w - 8, y + h + 2, color);
    }

    private int withAlpha(int color, int alpha) {
        // The alpha is clamped to 0..255 and placed in the top byte, and the RGB bytes are kept;
        // e.g. withAlpha(0xFFFFB347, 300) clamps to 255 and gives 0xFFFFB347.
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    private void drawTooltipIfNeeded(GuiGraphics g, int mouseX, int mouseY, boolean host) {
        // Guests get no tooltips, matching the cards being unclickable for them.
        if (!host) return;
        if (isInside(mouseX, mouseY, CARD_X, CARD_Y, CARD_W, CARD_H)) {
            drawTooltip(g, mouseX, mouseY,
                    Component.translatable("balance.thekingskill.tip.vanilla").getString(),
                    Component.translatable("balance.thekingskill.tip.vanilla.1").getString(),
                    Component.translatable("balance.thekingskill.tip.vanilla.2").getString(),
                    Component.translatable("balance.thekingskill.tip.vanilla.3").getString(),
                    Component.translatable("balance.thekingskill.tip.vanilla.4").getString(),
                    Component.translatable("balance.thekingskill.tip.vanilla.5").getString());
            // Returning after the first match guarantees at most one tooltip; the 24-pixel gap
            // already keeps the card rectangles apart.
            return;
        }
        if (isInside(mouseX, mouseY, CARD_X, CARD_Y + CARD_H + CARD_GAP, CARD_W, CARD_H)) {
            drawTooltip(g, mouseX, mouseY,
                    Component.translatable("balance.thekingskill.tip.modpack").getString(),
                    Component.translatable("balance.thekingskill.tip.modpack.1").getString(),
                    Component.translatable("balance.thekingskill.tip.modpack.2").getString(),
                    Component.translatable("balance.thekingskill.tip.modpack.3").getString(),
                    Component.translatable("balance.thekingskill.tip.modpack.4").getString(),
                    Component.translatable("balance.thekingskill.tip.modpack.5").getString(),
                    Component.translatable("balance.thekingskill.tip.modpack.6").getString());
        }
    }

    private boolean canChooseWorldSetup() {
        // Without a player there is no host, so everything renders locked.
        if (this.minecraft == null || this.minecraft.player == null) return false;
        // A singleplayer integrated server or the client-side world-owner flag grants host rights;
        // otherwise the player is a guest.
        return this.minecraft.hasSingleplayerServer() || ClientWorldState.isWorldOwner;
    }

    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // Returning true consumes the click even though the screen has just been closed or
        // replaced.
        if (closeIfKingdomMissingOrLocked()) return true;
        // Only button 0, the primary button, is handled; other buttons fall through as unhandled.
        if (button != 0) return false;
        boolean host = canChooseWorldSetup();
        if (host && isInside(mouseX, mouseY, CARD_X, CARD_Y, CARD_W, CARD_H)) {
            this.selectedProfile = BalanceProfile.VANILLA;
            return true;
        }
        if (host && isInside(mouseX, mouseY, CARD_X, CARD_Y + CARD_H + CARD_GAP, CARD_W, CARD_H)) {
            this.selectedProfile = BalanceProfile.MODPACK;
            return true;
        }
        int backX = 367;
        int confirmX = 597;
        // Back works for everyone and goes back to difficulty selection, dropping the current
        // profile pick.
        if (isInside(mouseX, mouseY, backX, BUTTON_Y, 180, 30)) {
            if (minecraft != null) minecraft.setScreen(new DifficultySelectScreen());
            return true;
        }
        if (host && isInside(mouseX, mouseY, confirmX, BUTTON_Y, 180, 30)) {
            // Both choices travel as enum constant names, so renaming a DifficultyMode or
            // BalanceProfile constant changes what the server receives. The screen closes right
            // after sending.
            ModNetwork.sendToServer(new ApplyWorldSetupPacket(selectedDifficulty.name(), selectedProfile.name()));
            if (minecraft != null) minecraft.setScreen(null);
            return true;
        }
        return false;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Both edges are inclusive, so a 180-wide button accepts 181 pixel columns.
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    private boolean closeIfKingdomMissingOrLocked() {
        if (this.minecraft == null) return false;
        // Reloading before each check makes the decision use the current world's kingdom state,
        // not a stale one.
        ClientKingdomState.loadForCurrentWorld(this.minecraft);
        if (!ClientKingdomState.hasKingdom()) {
            if (this.minecraft.player != null) {
                // The true flag shows the message above the hotbar instead of in chat.
                this.minecraft.player.displayClientMessage(Component.translatable("kingdom.thekingskill.press_key"), true);
            }
            this.minecraft.setScreen(null);
            return true;
        }
        if (ClientWorldState.difficultyLocked) {
            // A locked difficulty sends the player to the world menu instead of closing, since the
            // setup can no longer be chosen.
            this.minecraft.setScreen(new WorldMenuScreen());
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is disabled, so the only ways out are Back, Confirm, or the kingdom and lock
        // checks.
        return false;
    }
}
