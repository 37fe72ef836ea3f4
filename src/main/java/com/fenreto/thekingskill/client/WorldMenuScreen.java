/*
 * Client-side world menu that draws one of four pages (main menu, threat, world info, notes) and
 * switches between them on left clicks. The `page` field holds the page shown: `renderContent`
 * draws it and `mouseClickedContent` hit-tests it, and both use the same hard-coded rectangles
 * around a fixed center x of 572, so a moved button must be changed in both places. Before drawing
 * or handling a click, each path calls `closeIfKingdomMissing`, which reloads the kingdom state
 * and closes the screen when the world has no kingdom. All figures come from static fields on
 * `ClientWorldState`, and the mob and boss multipliers are computed here from those fields.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.WorldEra;
import com.fenreto.thekingskill.data.WorldEraBalance;
import com.fenreto.thekingskill.data.WorldMemoryType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Has no tab selected and no bottom bar, and replaces the base class's XP bar drawing with its
 * own.
 */
public class WorldMenuScreen extends BaseMenuScreen {

    /**
     * Geometry of the main-menu close button, shared by the drawing code and the click handler: it
     * spans x 502 to 642 at y 332, centered on 572.
     */
    private static final int CLOSE_X_OFFSET = 70;
    private static final int CLOSE_Y = 332;
    private static final int CLOSE_W = 140;
    private static final int CLOSE_H = 24;

    /**
     * Y positions of the back buttons on each sub-page; each must equal the y used by the matching
     * check in `mouseClickedContent`.
     */
    private static final int THREAT_BACK_Y = 292;
    private static final int INFO_BACK_Y = 610;
    private static final int NOTES_BACK_Y = 610;

    /**
     * The pages this screen can show. Only clicks change the current page.
     */
    private enum WorldPage {
        MENU,
        THREAT,
        INFO,
        NOTES
    }

    /**
     * Starts at MENU, so each new instance of the screen opens on the main menu.
     */
    private WorldPage page = WorldPage.MENU;

    public WorldMenuScreen() {
        super(Component.translatable("screen.thekingskill.world_menu"));
    }

    @Override
    protected void init() {
        super.init();
        // The return value is ignored here; when no kingdom exists the screen is already closed,
        // and `renderContent` checks again on the next frame.
        closeIfKingdomMissing();
    }

    @Override
    protected Tab selectedTab() {
        // Reports no selected tab; how a null tab is handled is up to the base class.
        return null;
    }

    @Override
    protected boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Checked every frame so the screen closes as soon as the kingdom disappears, and nothing
        // is drawn after `setScreen(null)`.
        if (closeIfKingdomMissing()) return;

        switch (page) {
            case MENU -> renderMainMenu(g, mouseX, mouseY);
            case THREAT -> renderThreat(g, mouseX, mouseY);
            case INFO -> renderInfo(g, mouseX, mouseY);
            case NOTES -> renderNotes(g, mouseX, mouseY);
        }
    }

    private void renderMainMenu(GuiGraphics g, int mouseX, int mouseY) {
        // The same fixed center x appears in every layout method and in the click handler; layout
        // does not follow the window width.
        int centerX = 572;

        drawHeader(g, Component.translatable("screen.thekingskill.world_menu"));

        // The five main buttons are 260 wide at x 442, stacked 40 px apart from y 110 to 270; the
        // click handler tests the same five rectangles in this order.
        drawDifficultyButton(g, mouseX, mouseY, centerX - 130, 110, 260, 28);
        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.threat"), centerX - 130, 150, 260, 28);
        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.info"), centerX - 130, 190, 260, 28);
        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.hud_config"), centerX - 130, 230, 260, 28);
        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.notes"), centerX - 130, 270, 260, 28);

        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.close"), centerX - CLOSE_X_OFFSET, CLOSE_Y, CLOSE_W, CLOSE_H);
    }

    private void renderThreat(GuiGraphics g, int mouseX, int mouseY) {
        int centerX = 572;

        drawHeader(g, Component.translatable("worldmenu.thekingskill.threat"));

        int boxX = centerX - 160;
        int boxY = 98;
        int boxW = 320;
        int boxH = 188;

        drawInfoBox(g, boxX, boxY, boxW, boxH);

        int barW = 205;
        // Both values are clamped to 0..100 before use, so out-of-range synced values still give a
        // sane percentage label and bar.
        int eraProgress = Math.max(0, Math.min(100, ClientWorldState.eraProgressPercent));
        int threat = Math.max(0, Math.min(100, ClientWorldState.worldThreat));

        // Integer pixel width of the filled part, e.g. 50% gives 50 * 205 / 100 = 102 px of the
        // 205 px bar.
        int eraBarProgress = Math.min(barW, eraProgress * barW / 100);
        int threatBarProgress = Math.min(barW, threat * barW / 100);

        // `y` is a running cursor: each row draws at `y` and then advances it by that row's
        // height.
        int y = boxY + 9;

        g.drawCenteredString(font, Component.translatable("worldprogress.thekingskill.title"), centerX, y, 0xFF7DEBFF);
        y += 16;

        g.drawCenteredString(
                font,
                Component.translatable(getEraTranslationKey()),
                centerX,
                y,
                0xFFFFFFFF
        );
        y += 13;

        g.drawCenteredString(
                font,
                Component.translatable("worldprogress.thekingskill.era_progress").getString() + ": " + eraProgress + "%",
                centerX,
                y,
                0xFFB8DFFF
        );
        y += 11;

        // The bar is centered by starting at 572 - 102 =470, because 205 / 2 rounds down to 102.
        drawXpBar(g, centerX - barW / 2, y, barW, 6, eraBarProgress, 0xFF00E5FF);
        y += 16;

        g.drawCenteredString(
                font,
                Component.translatable("worldprogress.thekingskill.threat").getString() + ": " + threat + "%",
                centerX,
                y,
                getThreatColor()
        );
        y += 11;

        // Same color as the percentage text above, so label and bar change color at the same
        // thresholds.
        drawXpBar(g, centerX - barW / 2, y, barW, 6, threatBarProgress, getThreatColor());
        y += 15;

        // Two fixed columns inside the box: labels at x 452, values at x 592.
        int labelX = boxX + 40;
        int valueX = boxX + 180;

        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldprogress.thekingskill.threat_status"), Component.translatable(getThreatTranslationKey()).getString(), getThreatColor());
        y += 12;

        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldprogress.thekingskill.next_era"), getNextEraText(), 0xFFFFCC66);
        y += 12;

        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldinfo.thekingskill.difficulty"), Component.translatable(ClientWorldState.difficulty.nameKey).getString(), getDifficultyColor());
        y += 12;

        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldinfo.thekingskill.profile"), ClientWorldState.balanceProfile.displayName, 0xFF88CCFF);
        y += 12;

        // These multiplier rows use the raw, unclamped threat value from `ClientWorldState`, not
        // the clamped `threat` above.
        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldprogress.thekingskill.mob_health"), "x" + formatMultiplier(getMobHealthMultiplier()), 0xFF55FFAA);
        y += 12;

        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldprogress.thekingskill.mob_damage"), "x" + formatMultiplier(getMobDamageMultiplier()), 0xFFFFAA33);
        y += 12;

        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldprogress.thekingskill.boss_health"), "x" + formatMultiplier(getBossHealthMultiplier()), 0xFFFF5555);
        y += 12;

        // The elite chance is a fraction, so it is scaled to a percentage first, e.g. 0.12 shows
        // as "12.00%".
        drawInfoLineColored(g, labelX, valueX, y, Component.translatable("worldprogress.thekingskill.elite_chance"), formatMultiplier(getEliteChance() * 100.0) + "%", 0xFFAA88FF);

        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.back"), centerX - 65, THREAT_BACK_Y, 130, 22);
    }

    private void renderInfo(GuiGraphics g, int mouseX, int mouseY) {
        int centerX = 572;

        drawHeader(g, Component.translatable("worldmenu.thekingskill.info"));

        int boxX = centerX - 300;
        int boxY = 108;
        int boxW = 600;
        int boxH = 492;

        // The info page uses a larger 600 x 492 panel; its back button sits at y 610, below the
        // panel.
        drawGlassPanel(g, boxX, boxY, boxW, boxH, 0x2202030A, 0x885B21C9);

        // Without a player or level there is nothing to list, so only the panel and the back
        // button are drawn.
        if (minecraft == null || minecraft.player == null || minecraft.level == null) {
            drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.back"), centerX - CLOSE_X_OFFSET, INFO_BACK_Y, CLOSE_W, 22);
            return;
        }

        String playerName = minecraft.player.getName().getString();
        // Minecraft day time counts 24000 ticks per day, so this is the whole number of days, e.g.
        // 50000 ticks gives day 2.
        long day = minecraft.level.getDayTime() / 24000L;
        WorldMemoryType memory = ClientWorldState.getWorldMemory();

        int x = boxX + 34;
        int y = boxY + 22;
        // Rows are 15 px apart; row n is at y + line * n, starting from y = 130.
        int line = 15;

        drawInfoLine(g, x, y, Component.translatable("worldinfo.thekingskill.player"), playerName);

        drawInfoLine(g, x, y + line, Component.translatable("worldinfo.thekingskill.world_day"), String.valueOf(day));

        drawInfoLine(g, x, y + line * 2, Component.translatable("worldinfo.thekingskill.difficulty"), Component.translatable(ClientWorldState.difficulty.nameKey).getString());

        drawInfoLine(g, x, y + line * 3, Component.translatable("worldinfo.thekingskill.profile"), ClientWorldState.balanceProfile.displayName);

        drawInfoLine(g, x, y + line * 4, Component.translatable("worldinfo.thekingskill.era"), Component.translatable(getEraTranslationKey()).getString());

        // Unlike the threat page, the era progress and threat shown here are not clamped.
        drawInfoLine(g, x, y + line * 5, Component.translatable("worldprogress.thekingskill.era_progress"), ClientWorldState.eraProgressPercent + "%");

        drawInfoLine(g, x, y + line * 6, Component.translatable("worldinfo.thekingskill.threat"), ClientWorldState.worldThreat + "%");

        drawInfoLine(g, x, y + line * 7, Component.translatable("worldprogress.thekingskill.threat_status"), Component.translatable(getThreatTranslationKey()).getString());

        drawInfoLine(g, x, y + line * 8, Component.translatable("worldinfo.thekingskill.locked"), ClientWorldState.difficultyLocked ? Component.translatable("gui.thekingskill.yes").getString() : Component.translatable("gui.thekingskill.no").getString());

        drawInfoLine(g, x, y + line * 9, Component.translatable("worldinfo.thekingskill.owner"), ClientWorldState.isWorldOwner ? Component.translatable("gui.thekingskill.yes").getString() : Component.translatable("gui.thekingskill.no").getString());

        // Skips one row after the ninth info line and adds 8 px: 130 + 165 + 8 = 303.
        int memoryY = y + line * 11 + 8;

        // One-pixel divider 8 px above the section heading, 532 px wide, which keeps it inside the
        // panel's inner margin.
        g.fill(x, memoryY - 8, x + boxW - 68, memoryY - 7, 0x665B21C9);
        g.drawString(font, Component.translatable("world_memory.thekingskill.title").getString(), x, memoryY, 0xFFFFB347, true);
        // The memory's name and description keys are built from its `id`, so every memory id needs
        // both a base key and a ".desc" key in the language files.
        drawInfoLine(g, x, memoryY + line, Component.translatable("world_memory.thekingskill.memory"), Component.translatable("world_memory.thekingskill." + memory.id).getString());
        g.drawString(font, Component.translatable("world_memory.thekingskill." + memory.id + ".desc").getString(), x, memoryY + line * 2, 0xFFBEB4D3, false);

        // Leaves room for the memory heading, name and description: 303 + 75 + 4 = 382.
        int repY = memoryY + line * 5 + 4;

        g.fill(x, repY - 8, x + boxW - 68, repY - 7, 0x665B21C9);
        g.drawString(font, Component.translatable("kingdom_rep.thekingskill.title").getString(), x, repY, 0xFFFFB347, true);
        drawInfoLine(g, x, repY + line, Component.translatable("kingdom_rep.thekingskill.state"), Component.translatable(ClientWorldState.getKingdomStateKey()).getString());

        // The extra 8, 18, 28 and 38 px put 25 px between bar rows instead of 15, leaving room for
        // each bar under its text.
        drawReputationLine(g, x, repY + line * 2 + 8, Component.translatable("kingdom_rep.thekingskill.stability").getString(), ClientWorldState.kingdomStability, 0xFF55FF99);
        drawReputationLine(g, x, repY + line * 3 + 18, Component.translatable("kingdom_rep.thekingskill.power").getString(), ClientWorldState.kingdomPower, 0xFFFF7777);
        drawReputationLine(g, x, repY + line * 4 + 28, Component.translatable("kingdom_rep.thekingskill.knowledge").getString(), ClientWorldState.kingdomKnowledge, 0xFF66CCFF);
        drawReputationLine(g, x, repY + line * 5 + 38, Component.translatable("kingdom_rep.thekingskill.corruption").getString(), ClientWorldState.kingdomCorruption, 0xFFD05CFF);

        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.back"), centerX - CLOSE_X_OFFSET, INFO_BACK_Y, CLOSE_W, 22);
    }

    /**
     * Draws a label, the value as a percentage at +140, and a 220 px bar at +205 whose fill is the
     * value's share of 100.
     */
    private void drawReputationLine(GuiGraphics g, int x, int y, String label, int value, int color) {
        g.drawString(font, label + ":", x, y, 0xFF7DEBFF, false);

        g.drawString(font, value + "%", x + 140, y, 0xFFE8D4FF, false);

        int barX = x + 205;
        int barY = y + 3;
        int barW = 220;
        int barH = 6;

        // Clamped to 0..220 px, e.g. 40 gives 88 px; negative values give an empty bar and values
        // above 100 a full one.
        int progress = Math.max(0, Math.min(barW, value * barW / 100));

        g.fill(barX, barY, barX + barW, barY + barH, 0xAA05020D);
        drawRectBorder(g, barX - 1, barY - 1, barW + 2, barH + 2, 0x885B21C9);

        // A zero-width fill is skipped, leaving just the dark track and border.
        if (progress > 0) {
            g.fill(barX, barY, barX + progress, barY + barH, color);
        }
    }

    /**
     * Static help text: one wrapped paragraph followed by titled groups of single lines, with `y`
     * carried through each call. Nothing clips the text to the panel's height.
     */
    private void renderNotes(GuiGraphics g, int mouseX, int mouseY) {
        int centerX = 572;

        drawHeader(g, Component.translatable("notes.thekingskill.title"));

        int boxX = centerX - 290;
        int boxY = 108;
        int boxW = 580;
        int boxH = 492;

        drawGlassPanel(g, boxX, boxY, boxW, boxH, 0x2202030A, 0x885B21C9);

        int x = boxX + 24;
        int y = boxY + 18;

        g.drawString(font, Component.translatable("notes.thekingskill.alpha_title"), x, y, 0xFFFFB347, true);
        y += 20;
        // `drawParagraph` returns the y below its last drawn line, so the headings that follow
        // move down when the translated text wraps onto more lines.
        y = drawParagraph(g, x, y, 14, 0xFFD8C8FF, Component.translatable("notes.thekingskill.alpha_text_short").getString());

        // Each section adds 10 px before its title and 18 px after it.
        y += 10;
        g.drawString(font, Component.translatable("notes.thekingskill.era_how_title"), x, y, 0xFFD05CFF, true);
        y += 18;

        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.era_how_1"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.era_how_2"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.era_how_3"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.era_how_4"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.era_how_5"));

        y += 10;
        g.drawString(font, Component.translatable("notes.thekingskill.threat_how_title"), x, y, 0xFFFF7777, true);
        y += 18;

        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.threat_how_1"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.threat_how_2"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.threat_how_3"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.threat_how_4"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.threat_how_5"));

        y += 10;
        g.drawString(font, Component.translatable("notes.thekingskill.current_systems_title"), x, y, 0xFF7DEBFF, true);
        y += 18;

        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.current_1"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.current_2"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.current_3"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.current_4"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.current_5"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.current_6"));

        y += 10;
        g.drawString(font, Component.translatable("notes.thekingskill.important_title"), x, y, 0xFFFFB347, true);
        y += 18;

        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.important_1"));
        y = drawNoteLine(g, x, y, Component.translatable("notes.thekingskill.important_3"));

        drawMenuButton(g, mouseX, mouseY, Component.translatable("worldmenu.thekingskill.back"), centerX - CLOSE_X_OFFSET, NOTES_BACK_Y, CLOSE_W, 22);
    }

    /**
     * Word-wraps by character count rather than pixel width: words are split on single spaces and
     * a line is drawn once the next word plus one space would pass 86 characters. E.g. an
     * 80-character line followed by a 6-character word gives 80 + 6 + 1 = 87 > 86, so the line is
     * drawn and the word starts the next one. Empty text draws nothing and returns `y` unchanged.
     */
    private int drawParagraph(GuiGraphics g, int x, int y, int lineHeight, int color, String text) {
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();

        int maxChars = 86;

        for (String word : words) {
            if (line.length() + word.length() + 1 > maxChars) {
                g.drawString(font, line.toString(), x, y, color, false);
                y += lineHeight;
                line = new StringBuilder();
            }

            // A space goes only between words, so no line starts with a space.
            if (line.length() > 0) {
                line.append(' ');
            }

            line.append(word);
        }

        // Draws the last partial line; the loop only draws a line when a following word overflows
        // it.
        if (line.length() > 0) {
            g.drawString(font, line.toString(), x, y, color, false);
            y += lineHeight;
        }

        return y;
    }

    /**
     * Draws one unwrapped line and returns the y 15 px lower, for chaining.
     */
    private int drawNoteLine(GuiGraphics g, int x, int y, Component text) {
        g.drawString(font, text, x, y, 0xFFE8D4FF, false);
        return y + 15;
    }

    /**
     * Draws the shared 300 x 48 title panel at x 422, y 55, the centered title at y 74, and a 128
     * px accent line at y 88.
     */
    private void drawHeader(GuiGraphics g, Component title) {
        int centerX = 572;

        drawGlassPanel(
                g,
                centerX - 150,
                55,
                300,
                48,
                0x1202030A,
                0x775B21C9
        );

        g.drawCenteredString(font, title, centerX, 74, 0xFFE8D4FF);
        g.fill(centerX - 64, 88, centerX + 64, 89, 0x66A75CFF);
    }

    /**
     * Highlights the button while the pointer is inside the same rectangle the click handler
     * tests.
     */
    private void drawMenuButton(GuiGraphics g, int mouseX, int mouseY, Component text, int x, int y, int w, int h) {
        boolean hovered = isInside(mouseX, mouseY, x, y, w, h);

        drawSlot(g, x, y, w, h, hovered);

        int textColor = hovered ? 0xFFFFFFFF : 0xFFB8DFFF;
        // Text is vertically centered with (h - 8) / 2, e.g. a 28 px button puts the text 10 px
        // down.
        g.drawCenteredString(font, text, x + w / 2, y + (h - 8) / 2, textColor);
    }

    /**
     * While the difficulty is locked the button never highlights, and it shows two grey and red
     * lines instead of the plain label. The click handler also ignores the lock-blocked click.
     */
    private void drawDifficultyButton(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h) {
        boolean locked = ClientWorldState.difficultyLocked;
        // `hovered` is forced to false while locked, so `drawSlot` draws it unhovered.
        boolean hovered = !locked && isInside(mouseX, mouseY, x, y, w, h);

        drawSlot(g, x, y, w, h, hovered);

        if (locked) {
            g.drawCenteredString(
                    font,
                    Component.translatable(
                            "worldmenu.thekingskill.difficulty_locked",
                            Component.translatable(ClientWorldState.difficulty.nameKey)
                    ),
                    x + w / 2,
                    y + 5,
                    0xFF777777
            );

            g.drawCenteredString(font, Component.translatable("worldmenu.thekingskill.locked"), x + w / 2, y + 16, 0xFFFF7777);
            return;
        }

        int textColor = hovered ? 0xFFFFFFFF : 0xFFB8DFFF;
        g.drawCenteredString(font, Component.translatable("worldmenu.thekingskill.difficulty"), x + w / 2, y + (h - 8) / 2, textColor);
    }

    private void drawInfoBox(GuiGraphics g, int x, int y, int w, int h) {
        drawGlassPanel(g, x, y, w, h, 0x1802030A, 0x775B21C9);
    }

    /**
     * The background is inset 4 px on every side, and the border is drawn around the full
     * rectangle.
     */
    private void drawGlassPanel(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, bg);
        drawRectBorder(g, x, y, w, h, border);
    }

    private void drawInfoLine(GuiGraphics g, int x, int y, Component label, String value) {
        // `copy()` gives a mutable copy to which the colon is appended, so the passed-in label is
        // left as it was.
        g.drawString(font, label.copy().append(":"), x, y, 0xFF7DEBFF, false);
        // Values always start 125 px right of the label, whatever the label's length.
        g.drawString(font, value, x + 125, y, 0xFFFFFFFF, false);
    }

    private void drawInfoLineColored(GuiGraphics g, int labelX, int valueX, int y, Component label, String value, int valueColor) {
        g.drawString(font, label.copy().append(":"), labelX, y, 0xFF7DEBFF, false);
        g.drawString(font, value, valueX, y, valueColor, false);
    }

    /**
     * Returns true when a click is consumed. Only left clicks (button 0) are handled, and only the
     * current page's buttons are tested.
     */
    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // Reports the click as handled when the screen has just been closed.
        if (closeIfKingdomMissing()) return true;
        if (button != 0) return false;

        int centerX = 572;

        // When no main-menu button is hit, control falls through to the sub-page checks, which all
        // fail on MENU, and the method returns false.
        if (page == WorldPage.MENU) {
            if (isInside(mouseX, mouseY, centerX - 130, 110, 260, 28)) {
                // When the difficulty is locked the click is still consumed, but nothing opens.
                if (minecraft != null && !ClientWorldState.difficultyLocked) {
                    minecraft.setScreen(new DifficultySelectScreen());
                }
                return true;
            }

            if (isInside(mouseX, mouseY, centerX - 130, 150, 260, 28)) {
                page = WorldPage.THREAT;
                return true;
            }

            if (isInside(mouseX, mouseY, centerX - 130, 190, 260, 28)) {
                page = WorldPage.INFO;
                return true;
            }

            if (isInside(mouseX, mouseY, centerX - 130, 230, 260, 28)) {
                minecraft.setScreen(new WorldHudConfigScreen());
                return true;
            }

            if (isInside(mouseX, mouseY, centerX - 130, 270, 260, 28)) {
                page = WorldPage.NOTES;
                return true;
            }

            if (isInside(mouseX, mouseY, centerX - CLOSE_X_OFFSET, CLOSE_Y, CLOSE_W, CLOSE_H)) {
                // Setting a null screen closes this menu.
                minecraft.setScreen(null);
                return true;
            }
        }

        // Each sub-page's back button returns to the main menu, and only on the page that drew it.
        if (page == WorldPage.THREAT && isInside(mouseX, mouseY, centerX - 65, THREAT_BACK_Y, 130, 22)) {
            page = WorldPage.MENU;
            return true;
        }

        if (page == WorldPage.INFO && isInside(mouseX, mouseY, centerX - CLOSE_X_OFFSET, INFO_BACK_Y, CLOSE_W, 22)) {
            page = WorldPage.MENU;
            return true;
        }

        if (page == WorldPage.NOTES && isInside(mouseX, mouseY, centerX - CLOSE_X_OFFSET, NOTES_BACK_Y, CLOSE_W, 22)) {
            page = WorldPage.MENU;
            return true;
        }

        return false;
    }

    /**
     * Reloads the kingdom state for the current world on every call, which means every frame and
     * every click. When there is no kingdom, it shows a hint on the action bar, closes the screen
     * and returns true so the caller stops. It returns false when `minecraft` is null.
     */
    private boolean closeIfKingdomMissing() {
        if (minecraft == null) {
            return false;
        }

        ClientKingdomState.loadForCurrentWorld(minecraft);

        if (!ClientKingdomState.hasKingdom()) {
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.translatable("kingdom.thekingskill.press_key"), true);
            }

            minecraft.setScreen(null);
            return true;
        }

        return false;
    }

    /**
     * Ids 1 to 5 name eras; 0 and any other id show as genesis.
     */
    private String getEraTranslationKey() {
        return switch (ClientWorldState.eraId) {
            case 1 -> "era.thekingskill.awakening";
            case 2 -> "era.thekingskill.corruption";
            case 3 -> "era.thekingskill.ruin";
            case 4 -> "era.thekingskill.cataclysm";
            case 5 -> "era.thekingskill.apocalypse";
            default -> "era.thekingskill.genesis";
        };
    }

    /**
     * Thresholds on the raw threat: 0-20 calm, 21-40 unstable, 41-60 dangerous, 61-80 chaos, 81+
     * catastrophic. E.g. 45 is dangerous; negatives count as calm.
     */
    private String getThreatTranslationKey() {
        int threat = ClientWorldState.worldThreat;

        if (threat >= 81) return "threat.thekingskill.catastrophic";
        if (threat >= 61) return "threat.thekingskill.chaos";
        if (threat >= 41) return "threat.thekingskill.dangerous";
        if (threat >= 21) return "threat.thekingskill.unstable";
        return "threat.thekingskill.calm";
    }

    /**
     * Gives the era one step after the current id, e.g. id 0 gives awakening. Id 5, and any id
     * outside 0..4, has no next era and returns the literal "MAX", which is not translated.
     */
    private String getNextEraText() {
        String key = switch (ClientWorldState.eraId) {
            case 0 -> "era.thekingskill.awakening";
            case 1 -> "era.thekingskill.corruption";
            case 2 -> "era.thekingskill.ruin";
            case 3 -> "era.thekingskill.cataclysm";
            case 4 -> "era.thekingskill.apocalypse";
            default -> null;
        };

        return key == null ? "MAX" : Component.translatable(key).getString();
    }

    /**
     * Uses the same thresholds as `getThreatTranslationKey`, so the color always matches the
     * status label.
     */
    private int getThreatColor() {
        int threat = ClientWorldState.worldThreat;

        if (threat >= 81) return 0xFFFF2222;
        if (threat >= 61) return 0xFFFF5555;
        if (threat >= 41) return 0xFFFFAA33;
        if (threat >= 21) return 0xFFFFCC66;
        return 0xFF55FFAA;
    }

    /**
     * A switch expression with no default must cover every constant, so the difficulty enum has
     * exactly these four. A null difficulty throws a NullPointerException here.
     */
    private int getDifficultyColor() {
        return switch (ClientWorldState.difficulty) {
            case NORMAL -> 0xFF7DEBFF;
            case HARD -> 0xFFFFAA33;
            case INFERNAL -> 0xFFFF5555;
            case APOCALYPSE -> 0xFFFF2222;
        };
    }

    /**
     * Era base plus the threat fraction times 0.25 times the difficulty's threat multiplier, then
     * scaled by the balance profile. E.g. era 1.2, threat 40 and difficulty multiplier 1.5 give
     * 1.2 + 0.4 * 0.25 * 1.5 = 1.35, shown as "x1.35" with a profile factor of 1.
     */
    private double getMobHealthMultiplier() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0;
        double base = era.mobHealthMultiplier() + threat * 0.25 * ClientWorldState.difficulty.threatMultiplier;
        return base * ClientWorldState.balanceProfile.mobHealthMultiplier;
    }

    /**
     * Same shape as the health formula with a 0.18 threat weight, e.g. era 1.0, threat 50 and
     * difficulty 1.0 give 1.09 before the profile factor.
     */
    private double getMobDamageMultiplier() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0;
        double base = era.mobDamageMultiplier() + threat * 0.18 * ClientWorldState.difficulty.threatMultiplier;
        return base * ClientWorldState.balanceProfile.mobDamageMultiplier;
    }

    /**
     * Same shape with the largest threat weight, 0.35, so boss health rises fastest with threat.
     */
    private double getBossHealthMultiplier() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0;
        double base = era.bossHealthMultiplier() + threat * 0.35 * ClientWorldState.difficulty.threatMultiplier;
        return base * ClientWorldState.balanceProfile.bossHealthMultiplier;
    }

    /**
     * Era chance plus threat fraction times 0.08 times the difficulty multiplier, raised by 35%
     * when the profile's `name()` is "MODPACK", then capped at 0.65. E.g. 0.10 + 1.0 * 0.08 * 1.0
     * = 0.18, or 0.243 for MODPACK.
     */
    private double getEliteChance() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0;

        double base = era.eliteChance() + threat * 0.08 * ClientWorldState.difficulty.threatMultiplier;

        if (ClientWorldState.balanceProfile.name().equals("MODPACK")) {
            base *= 1.35;
        }

        return Math.min(0.65, base);
    }

    private String formatMultiplier(double value) {
        // `String.format` without a locale uses the default format locale, so the decimal
        // separator can be a comma.
        return String.format("%.2f", value);
    }

    @Override
    protected void drawXpBar(GuiGraphics g, int x, int y, int w, int h, int progress, int color) {
        progress = Math.max(0, Math.min(w, progress));

        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xAA160A33);
        g.fill(x, y, x + w, y + h, 0xCC02030A);

        if (progress > 0) {
            g.fill(x, y, x + progress, y + h, color);
            g.fill(x, y, x + progress, y + 1, 0xCCFFFFFF);
            // Keeps the fill's RGB and replaces its alpha with 0x66, e.g. 0xFF00E5FF becomes
            // 0x6600E5FF.
            g.fill(x, y + h, x + progress, y + h + 2, (color & 0x00FFFFFF) | 0x66000000);
        }
    }

    /**
     * Both edges are inclusive, so a 260 px wide button accepts 261 pixel columns; drawing and
     * clicks use the same test.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }
}
