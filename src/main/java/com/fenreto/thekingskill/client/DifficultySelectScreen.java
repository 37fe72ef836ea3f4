/*
 * Shows the difficulty-choice screen, where the host picks one of four DifficultyModes and
 * continues to BalanceProfileSelectScreen with that choice. The kingdom/lock check runs on init,
 * at the start of every frame and on every click, and it may close the screen or swap it for
 * WorldMenuScreen. Card and button hit areas are computed from the same fixed pixel constants that
 * drawing uses, so hover and clicks line up with what is shown. Whether the player may choose is
 * re-read each frame and each click from single-player status or ClientWorldState.isWorldOwner.
 * Non-hosts see greyed, locked cards and can only go back.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.DifficultyMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class DifficultySelectScreen extends BaseMenuScreen {

    private static final ResourceLocation ICON_NORMAL =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/normal.png");

    private static final ResourceLocation ICON_HARD =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/hard.png");

    /**
     * Uses the same texture path as ICON_THREAT, so the infernal card and the threat stat row show
     * the same image.
     */
    private static final ResourceLocation ICON_INFERNAL =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/threat.png");

    private static final ResourceLocation ICON_APOCALYPSE =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/apocalypse.png");

    private static final ResourceLocation ICON_XP =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/xp.png");

    private static final ResourceLocation ICON_UPGRADE =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/upgrade.png");

    private static final ResourceLocation ICON_THREAT =
            ResourceLocation.fromNamespaceAndPath("thekingskill", "textures/gui/icons/threat.png");

    // ================= LAYOUT =================

    private static final int CARD_X = 112;
    /**
     * Card i's top edge is CARD_Y + i * (CARD_H + CARD_GAP), which gives 210, 288, 366 and 444.
     * The last card ends at 510. Drawing and click handling both use these constants.
     */
    private static final int CARD_Y = 210;
    private static final int CARD_W = 420;
    private static final int CARD_H = 66;
    private static final int CARD_GAP = 12;

    /**
     * The info panel spans x 580–1032 and y 210–516 in absolute coordinates, not scaled to the
     * window size.
     */
    private static final int INFO_X = 580;
    private static final int INFO_Y = 210;
    private static final int INFO_W = 452;
    private static final int INFO_H = 306;

    /**
     * The back and continue buttons share this row. Their x positions (367 and 597) are local
     * literals repeated in both `drawFooterButtons` and `mouseClickedContent`, so a change must be
     * made in both places.
     */
    private static final int BUTTON_Y = 548;

    /**
     * Starts as NORMAL for each new screen instance. It is not read from
     * ClientWorldState.difficulty.
     */
    private DifficultyMode selected = DifficultyMode.NORMAL;

    public DifficultySelectScreen() {
        super(Component.translatable("difficulty.thekingskill.select"));
    }

    @Override
    protected void init() {
        super.init();
        // Runs the kingdom/lock check as soon as the screen opens, so a missing kingdom or a
        // locked difficulty leaves the screen right away.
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
        // If the check has switched screens, nothing is drawn for this frame.
        if (closeIfKingdomMissingOrLocked()) {
            return;
        }

        // Computed each frame, so a change in single-player status or ownership updates cards and
        // buttons immediately.
        boolean host = canChooseDifficulty();

        drawHeader(g, host);

        drawDifficultyList(g, mouseX, mouseY, host);

        drawDifficultyInfo(g, selected, host);

        drawFooterButtons(g, mouseX, mouseY, host);
    }

    /**
     * Everything is centred at x=572, the middle of the 604-px panel that starts at 270. The third
     * line shows a host or guest intro, with guest text in red.
     */
    private void drawHeader(GuiGraphics g, boolean host) {
        int x = 270;
        int y = 100;
        int w = 604;
        int h = 76;

        drawGlassPanel(g, x, y, w, h, 0x1202030A, 0x775B21C9);
        drawCornerAccents(g, x, y, w, h, 0x557D28FF);

        g.drawCenteredString(font, "THE KING SKILL", 572, y + 13, 0xFFE8D4FF);
        g.drawCenteredString(font, Component.translatable("difficulty.thekingskill.header"), 572, y + 34, 0xFFFFB347);

        Component warning = host
                ? Component.translatable("difficulty.thekingskill.host_intro")
                : Component.translatable("difficulty.thekingskill.guest_intro");

        g.drawCenteredString(
                font,
                warning,
                572,
                y + 55,
                host ? 0xFFBEB4D3 : 0xFFFF7777
        );
    }

    private void drawDifficultyList(GuiGraphics g, int mouseX, int mouseY, boolean host) {
        drawDifficultyCard(g, mouseX, mouseY, DifficultyMode.NORMAL, CARD_X, CARD_Y,
                Component.translatable("difficulty.thekingskill.normal.subtitle"), host);

        drawDifficultyCard(g, mouseX, mouseY, DifficultyMode.HARD, CARD_X, CARD_Y + CARD_H + CARD_GAP,
                Component.translatable("difficulty.thekingskill.hard.subtitle"), host);

        drawDifficultyCard(g, mouseX, mouseY, DifficultyMode.INFERNAL, CARD_X, CARD_Y + (CARD_H + CARD_GAP) * 2,
                Component.translatable("difficulty.thekingskill.infernal.subtitle"), host);

        drawDifficultyCard(g, mouseX, mouseY, DifficultyMode.APOCALYPSE, CARD_X, CARD_Y + (CARD_H + CARD_GAP) * 3,
                Component.translatable("difficulty.thekingskill.apocalypse.subtitle"), host);
    }

    private void drawDifficultyCard(
            GuiGraphics g,
            int mouseX,
            int mouseY,
            DifficultyMode mode,
            int x,
            int y,
            Component subtitle,
            boolean host
    ) {
        // Guests never get a hover highlight because `hovered` requires `host`.
        boolean hovered = host && isInside(mouseX, mouseY, x, y, CARD_W, CARD_H);
        boolean active = selected == mode;

        int color = getDifficultyColor(mode);
        // The selected state takes precedence over hover when choosing the background.
        int bg = active ? 0x2208051B : hovered ? 0x18050515 : 0x0C02030A;
        int textColor = host
                ? (active ? 0xFFFFFFFF : 0xFFD8C8FF)
                : 0xFF777777;

        // The active or hovered border uses the mode colour at alpha 190, so HARD's 0xFFFFB347
        // becomes 0xBEFFB347. Otherwise the border is a dim purple.
        drawChoiceCard(g, x, y, CARD_W, CARD_H, bg, active || hovered ? withAlpha(color, 190) : 0x445B21C9);
        drawCornerAccents(g, x, y, CARD_W, CARD_H, active || hovered ? withAlpha(color, 210) : 0x335B21C9);

        drawIconFrame(g, x + 18, y + 12, 42, color, 0xFF080611);

        drawIcon(
                g,
                getDifficultyIcon(mode),
                x + 27,
                y + 21,
                24,
                host ? 0xFFFFFFFF : 0x88FFFFFF
        );

        g.drawString(font, Component.translatable(mode.nameKey), x + 76, y + 15, textColor, true);
        g.drawString(font, subtitle, x + 76, y + 34, host ? getSubtitleColor(mode) : 0xFF777777, false);

        // Guests still see the "selected" label on the current card. Only the other cards show
        // "locked".
        if (active) {
            g.drawString(
                    font,
                    Component.translatable("difficulty.thekingskill.selected"),
                    x + CARD_W - 112,
                    y + 25,
                    color,
                    true
            );
        } else if (!host) {
            g.drawString(
                    font,
                    Component.translatable("difficulty.thekingskill.locked"),
                    x + CARD_W - 92,
                    y + 25,
                    0xFFFF7777,
                    true
            );
        }
    }

    /**
     * Describes the clicked (selected) mode, not the hovered one.
     */
    private void drawDifficultyInfo(GuiGraphics g, DifficultyMode mode, boolean host) {
        int color = getDifficultyColor(mode);

        drawGlassPanel(g, INFO_X, INFO_Y, INFO_W, INFO_H, 0x1802030A, withAlpha(color, 150));
        drawCornerAccents(g, INFO_X, INFO_Y, INFO_W, INFO_H, withAlpha(color, 210));

        drawIconFrame(g, INFO_X + 28, INFO_Y + 24, 68, color, 0xFF080611);

        drawIcon(
                g,
                getDifficultyIcon(mode),
                INFO_X + 46,
                INFO_Y + 42,
                32,
                0xFFFFFFFF
        );

        g.drawString(
                font,
                Component.translatable(mode.nameKey),
                INFO_X + 118,
                INFO_Y + 34,
                color,
                true
        );

        g.drawString(
                font,
                host
                        ? Component.translatable("difficulty.thekingskill.host_authorized")
                        : Component.translatable("difficulty.thekingskill.waiting_host"),
                INFO_X + 118,
                INFO_Y + 55,
                host ? 0xFF55FFA9 : 0xFFFF7777,
                false
        );

        // The description is wrapped at 42 characters and the lines step 14 px from INFO_Y+95, so
        // the fourth line starts at +137, above the divider at +158.
        List<String> descLines = wrapText(Component.translatable(mode.descKey).getString(), 42);
        int descY = INFO_Y + 95;

        for (String line : descLines) {
            g.drawString(font, line, INFO_X + 28, descY, 0xFFD8C8FF, false);
            descY += 14;
        }

        int dividerY = INFO_Y + 158;
        g.fill(INFO_X + 28, dividerY, INFO_X + INFO_W - 28, dividerY + 1, 0x665B21C9);

        // Stat rows sit 36 px apart at +185, +221 and +257. Multipliers are shown as percentages,
        // so 1.5 reads "150%".
        int statY = INFO_Y + 185;
        drawStatLine(g, INFO_X + 30, statY, ICON_XP, Component.translatable("difficulty.thekingskill.stat.xp_label"), formatPercent(mode.xpMultiplier), 0xFF55FFAA);
        drawStatLine(g, INFO_X + 30, statY + 36, ICON_UPGRADE, Component.translatable("difficulty.thekingskill.stat.upgrade_cost_label"), formatPercent(mode.upgradeCostMultiplier), 0xFFFFB347);
        drawStatLine(g, INFO_X + 30, statY + 72, ICON_THREAT, Component.translatable("difficulty.thekingskill.stat.threat_label"), formatPercent(mode.threatMultiplier), 0xFFFF7777);
    }

    /**
     * Back is always enabled. Continue is enabled only for a host, matching the `host` check on
     * clicks.
     */
    private void drawFooterButtons(GuiGraphics g, int mouseX, int mouseY, boolean host) {
        int backX = 367;
        int continueX = 597;

        drawButton(
                g,
                mouseX,
                mouseY,
                backX,
                BUTTON_Y,
                180,
                30,
                Component.translatable("difficulty.thekingskill.back"),
                true
        );

        drawButton(
                g,
                mouseX,
                mouseY,
                continueX,
                BUTTON_Y,
                180,
                30,
                Component.translatable("difficulty.thekingskill.continue"),
                host
        );
    }

    private void drawButton(
            GuiGraphics g,
            int mouseX,
            int mouseY,
            int x,
            int y,
            int w,
            int h,
            Component text,
            boolean enabled
    ) {
        // A disabled button never shows hover colours.
        boolean hovered = enabled && isInside(mouseX, mouseY, x, y, w, h);
        int border = enabled
                ? (hovered ? 0xAAFFB347 : 0x777D28FF)
                : 0x88665E75;

        int bg = enabled
                ? (hovered ? 0x242B0B54 : 0x1212051F)
                : 0x10050508;

        drawGlassPanel(g, x, y, w, h, bg, border);
        g.drawCenteredString(font, text, x + w / 2, y + 10, enabled ? 0xFFFFFFFF : 0xFF777777);
    }

    /**
     * Fills an inset background, draws the border, then adds thicker accent strips on the
     * top-left, bottom-right and both sides, all in the border colour.
     */
    private void drawChoiceCard(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x + 6, y + 5, x + w - 6, y + h - 5, bg);
        drawRectBorder(g, x, y, w, h, border);

        g.fill(x + 14, y + 1, x + 72, y + 3, border);
        g.fill(x + w - 72, y + h - 3, x + w - 14, y + h - 1, border);

        g.fill(x + 1, y + 14, x + 3, y + h - 14, border);
        g.fill(x + w - 3, y + 14, x + w - 1, y + h - 14, border);
    }

    private void drawGlassPanel(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, bg);
        drawRectBorder(g, x, y, w, h, border);
    }

    private void drawStatLine(GuiGraphics g, int x, int y, ResourceLocation icon, Component label, String value, int color) {
        drawSimplePanel(g, x, y - 5, 360, 26, 0x1012051F, 0x335B21C9);

        drawIcon(g, icon, x + 8, y, 16, 0xFFFFFFFF);

        g.drawString(font, label, x + 34, y + 4, color, false);
        g.drawString(font, value, x + 286, y + 4, color, true);
    }

    private void drawCornerAccents(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x + 8, y - 2, x + 78, y, color);
        g.fill(x + w - 78, y - 2, x + w - 8, y, color);
        g.fill(x + 8, y + h, x + 78, y + h + 2, color);
        g.fill(x + w - 78, y + h, x + w - 8, y + h + 2, color);
    }

    /**
     * Replaces the top byte with the alpha clamped to 0..255 and keeps the low 24 RGB bits. For
     * example, color 0xFF55FFAA with alpha 210 gives 0xD255FFAA.
     */
    private int withAlpha(int color, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * These switch expressions have no default branch, so they must name every DifficultyMode
     * constant to compile. Adding a mode means adding a case here and in the two colour methods.
     */
    private ResourceLocation getDifficultyIcon(DifficultyMode mode) {
        return switch (mode) {
            case NORMAL -> ICON_NORMAL;
            case HARD -> ICON_HARD;
            case INFERNAL -> ICON_INFERNAL;
            case APOCALYPSE -> ICON_APOCALYPSE;
        };
    }

    private int getDifficultyColor(DifficultyMode mode) {
        return switch (mode) {
            case NORMAL -> 0xFF55FFAA;
            case HARD -> 0xFFFFB347;
            case INFERNAL -> 0xFFFF5555;
            case APOCALYPSE -> 0xFFD05CFF;
        };
    }

    private int getSubtitleColor(DifficultyMode mode) {
        return switch (mode) {
            case NORMAL -> 0xFF55FFAA;
            case HARD -> 0xFFFFCC66;
            case INFERNAL -> 0xFFFF7777;
            case APOCALYPSE -> 0xFFD05CFF;
        };
    }

    /**
     * Only the alpha byte of `color` is used. RGB stays white, so 0x88FFFFFF draws the icon at
     * about 0.53 opacity. The colour is reset to opaque white afterwards so later draws are not
     * tinted.
     */
    private void drawIcon(GuiGraphics g, ResourceLocation icon, int x, int y, int size, int color) {
        float alpha = ((color >> 24) & 0xFF) / 255.0F;

        g.setColor(1.0F, 1.0F, 1.0F, alpha);
        g.blit(icon, x, y, 0.0F, 0.0F, size, size, size, size);
        g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Rounds to the nearest whole percent: 0.8 gives "80%".
     */
    private String formatPercent(double value) {
        return (int) Math.round(value * 100.0D) + "%";
    }

    /**
     * Returns false with no client or no player. Otherwise the player may choose if they run the
     * integrated server or the synced state marks them as world owner.
     */
    private boolean canChooseDifficulty() {
        if (minecraft == null || minecraft.player == null) {
            return false;
        }

        return minecraft.hasSingleplayerServer() || ClientWorldState.isWorldOwner;
    }

    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // The click is reported as handled when the check has already switched screens.
        if (closeIfKingdomMissingOrLocked()) {
            return true;
        }

        // Only the left button (0) acts. Other buttons return false so the click is not consumed.
        if (button != 0) {
            return false;
        }

        boolean host = canChooseDifficulty();

        // Card hit tests repeat the y formula from the drawing code. `isInside` includes both
        // edges, so each card is CARD_W+1 px wide, and the 12 px gap keeps neighbouring cards from
        // overlapping. Guests skip all four and fall through to the buttons.
        if (host && isInside(mouseX, mouseY, CARD_X, CARD_Y, CARD_W, CARD_H)) {
            selected = DifficultyMode.NORMAL;
            return true;
        }

        if (host && isInside(mouseX, mouseY, CARD_X, CARD_Y + CARD_H + CARD_GAP, CARD_W, CARD_H)) {
            selected = DifficultyMode.HARD;
            return true;
        }

        if (host && isInside(mouseX, mouseY, CARD_X, CARD_Y + (CARD_H + CARD_GAP) * 2, CARD_W, CARD_H)) {
            selected = DifficultyMode.INFERNAL;
            return true;
        }

        if (host && isInside(mouseX, mouseY, CARD_X, CARD_Y + (CARD_H + CARD_GAP) * 3, CARD_W, CARD_H)) {
            selected = DifficultyMode.APOCALYPSE;
            return true;
        }

        int backX = 367;
        int continueX = 597;

        // Back works for guests too, so anyone can leave the screen.
        if (isInside(mouseX, mouseY, backX, BUTTON_Y, 180, 30)) {
            if (minecraft != null) {
                minecraft.setScreen(new WorldMenuScreen());
            }
            return true;
        }

        if (host && isInside(mouseX, mouseY, continueX, BUTTON_Y, 180, 30)) {
            if (minecraft != null) {
                // Hands the chosen mode to the next screen. Nothing is written to ClientWorldState
                // here.
                minecraft.setScreen(new BalanceProfileSelectScreen(selected));
            }
            return true;
        }

        return false;
    }

    /**
     * Greedy word wrap on single spaces. With maxChars 5, "aa bb cc" becomes "aa bb" and "cc". A
     * word longer than maxChars is put on its own line without being broken. Empty text yields one
     * empty line.
     */
    private List<String> wrapText(String text, int maxChars) {
        List<String> result = new ArrayList<>();
        String[] words = text.split(" ");

        StringBuilder line = new StringBuilder();

        for (String word : words) {
            String test = line.length() == 0 ? word : line + " " + word;

            if (test.length() > maxChars) {
                if (!line.isEmpty()) {
                    result.add(line.toString());
                }

                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(test);
            }
        }

        if (!line.isEmpty()) {
            result.add(line.toString());
        }

        return result;
    }

    /**
     * Edges are inclusive on all sides.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    /**
     * Reloads the kingdom state for the current world on every call, which means every frame and
     * every click. Without a kingdom it shows the "press key" message above the hotbar and closes
     * the screen. If the difficulty is locked it returns to WorldMenuScreen. Returns true whenever
     * it replaced the screen, so callers stop at once. With no client it does nothing and returns
     * false.
     */
    private boolean closeIfKingdomMissingOrLocked() {
        if (minecraft == null) {
            return false;
        }

        ClientKingdomState.loadForCurrentWorld(minecraft);

        if (!ClientKingdomState.hasKingdom()) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(
                        Component.translatable("kingdom.thekingskill.press_key"),
                        true
                );
            }

            minecraft.setScreen(null);
            return true;
        }

        if (ClientWorldState.difficultyLocked) {
            minecraft.setScreen(new WorldMenuScreen());
            return true;
        }

        return false;
    }

    /**
     * Returning false keeps Escape from closing the screen, so it can only be left through the
     * back button or the kingdom/lock check.
     */
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
