/*
 * Draws the local player's stats screen. It has three parts: a profile panel with a flat skin
 * figure, a general-status panel (level, rank, class, kingdom, name), and a row of eight stat
 * cards, each with a segment bar and a hover tooltip. Every value is recomputed on each frame from
 * the player's attributes, the skill levels stored in persistent data and the value of
 * getPlayerXpLevel. The power score those inputs produce only selects the rank text. Each helper
 * dereferences minecraft.player, so it relies on the null check at the start of renderContent.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.SkillType;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class StatsScreen extends BaseMenuScreen {

    public StatsScreen() {
        super(Component.translatable("screen.thekingskill.stats"));
    }

    @Override
    protected Tab selectedTab() {
        return Tab.STATS;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Every drawing helper below reads minecraft.player without its own check, so they must
        // only run after this guard.
        if (minecraft == null || minecraft.player == null) return;

        drawProfilePanel(g);
        drawGeneralStatusPanel(g);
        drawStatCards(g, mouseX, mouseY);
    }

    private void drawProfilePanel(GuiGraphics g) {
        int x = 34;
        int y = 104;
        int w = 405;
        int h = 374;
        drawGlassPanel(g, x, y, w, h);

        String playerName = minecraft.player.getName().getString();
        drawPlayerShowcase(g, x + 72, y + 46, playerName);
    }

    private void drawGeneralStatusPanel(GuiGraphics g) {
        int x = 466;
        int y = 104;
        int w = 644;
        int h = 374;
        drawGlassPanel(g, x, y, w, h);

        // The power score and level are computed separately from the stat cards, so attribute
        // reads happen again in drawStatCards on the same frame.
        int level = getPlayerXpLevel();
        int power = calculatePowerScore();
        String playerName = minecraft.player.getName().getString();
        String kingdom = ClientKingdomState.hasKingdom()
                ? ClientKingdomState.getKingdomName()
                : tr("kingdom.thekingskill.undefined", "A DEFINIR");

        g.drawString(font, tr("stats.thekingskill.general_status", "STATUS GERAL"), x + 54, y + 36, 0xFFBEB4D3, true);
        // A one-pixel divider under the heading, inset 54 px from both panel edges.
        g.fill(x + 54, y + 61, x + w - 54, y + 62, 0x335B21C9);

        int rowX = x + 88;
        int valueX = x + 270;
        // Status rows are spaced 46 px apart, starting 98 px below the panel top, with values
        // aligned 182 px right of the labels.
        int rowY = y + 98;
        drawStatusLine(g, rowX, valueX, rowY, tr("stats.thekingskill.level", "NIVEL"), String.valueOf(level), 0xFFD05CFF);
        drawStatusLine(g, rowX, valueX, rowY + 46, tr("stats.thekingskill.rank", "RANK"), getRank(power), 0xFFFFB347);
        drawStatusLine(g, rowX, valueX, rowY + 92, tr("stats.thekingskill.class", "CLASSE"), getClassName(level), 0xFFFFB347);
        drawStatusLine(g, rowX, valueX, rowY + 138, tr("stats.thekingskill.kingdom", "REINO"), kingdom, 0xFFD05CFF);
        drawStatusLine(g, rowX, valueX, rowY + 184, tr("stats.thekingskill.player", "PLAYER"), playerName, 0xFFD05CFF);
    }

    private void drawStatCards(GuiGraphics g, int mouseX, int mouseY) {
        int startX = 34;
        int y = 520;
        int cardW = 124;
        int cardH = 102;
        int gap = 12;

        // Card i starts at 34 + 136 * i, so the eighth card (i = 7) starts at 986 and ends at
        // 1110, matching the right edge of the status panel (466 + 644).
        drawStatCard(g, mouseX, mouseY, startX, y, cardW, cardH, tr("stats.thekingskill.health", "VIDA"), healthText(), "HP", getHealthProgress(), 0xFFFF3333, "H");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap), y, cardW, cardH, tr("stats.thekingskill.armor", "DEFESA"), format(minecraft.player.getAttributeValue(Attributes.ARMOR)), "ARMOR", statProgress(minecraft.player.getAttributeValue(Attributes.ARMOR), 30.0), 0xFF4A91FF, "D");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap) * 2, y, cardW, cardH, tr("stats.thekingskill.attack", "DANO"), format(minecraft.player.getAttributeValue(Attributes.ATTACK_DAMAGE)), "", statProgress(minecraft.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 30.0), 0xFFFF604F, "A");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap) * 3, y, cardW, cardH, tr("stats.thekingskill.speed", "VELOCIDADE"), speedText(), "", statProgress(speedBonusPercent(), 100.0), 0xFF26C8FF, "V");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap) * 4, y, cardW, cardH, tr("skill.thekingskill.mining", "MINERACAO"), "+" + getSkillBonus(SkillType.MINERACAO) + "%", "", statProgress(getSkillBonus(SkillType.MINERACAO), 100.0), 0xFFD05CFF, "M");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap) * 5, y, cardW, cardH, tr("stats.thekingskill.luck", "SORTE"), signed(minecraft.player.getAttributeValue(Attributes.LUCK)), "", statProgress(minecraft.player.getAttributeValue(Attributes.LUCK), 10.0), 0xFF61D54A, "L");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap) * 6, y, cardW, cardH, tr("stats.thekingskill.energy", "ENERGIA"), energyText(), "", energyProgress(), 0xFFD05CFF, "E");
        drawStatCard(g, mouseX, mouseY, startX + (cardW + gap) * 7, y, cardW, cardH, tr("stats.thekingskill.critical", "CRITICO"), criticalText(), "", criticalProgress(), 0xFFFF9F2F, "C");
    }

    private void drawPlayerShowcase(GuiGraphics g, int x, int y, String playerName) {
        int w = 220;
        int h = 260;
        g.fill(x - 18, y - 10, x + w + 18, y + h + 24, 0x11000000);
        drawRectBorder(g, x - 18, y - 10, w + 36, h + 34, 0x225B21C9);

        ResourceLocation skin = minecraft.player.getSkin().texture();
        int cx = x + w / 2;

        // The figure is drawn 18 px below the framed area's top, so its legs end about level with
        // the accent line under it.
        drawSkinCharacter(g, skin, cx, y + 18);

        g.fill(cx - 68, y + 236, cx + 68, y + 238, 0xCC7D28FF);
        g.drawCenteredString(font, playerName, cx, y + 249, 0xFFBEB4D3);
    }

    private void drawSkinCharacter(GuiGraphics g, ResourceLocation skin, int cx, int y) {
        int headSize = 64;
        int bodyW = 64;
        int bodyH = 84;
        int armW = 28;
        int armH = 84;
        int legW = 32;
        int legH = 64;

        int headX = cx - headSize / 2;
        int headY = y;
        int bodyX = cx - bodyW / 2;
        // The body sits 8 px below the head, so with y as the head top the body spans y+72..y+156
        // and the legs y+156..y+220.
        int bodyY = headY + headSize + 8;
        int leftArmX = bodyX - armW;
        int rightArmX = bodyX + bodyW;
        int armY = bodyY;
        // The two 32 px legs meet at the centre and together cover the 64 px body width; arms hang
        // outside the body, spanning cx-60..cx+60.
        int leftLegX = cx - legW;
        int rightLegX = cx;
        int legY = bodyY + bodyH;

        // A faint backdrop wider than the arms (cx±86) behind the whole figure.
        g.fill(cx - 86, headY + 22, cx + 86, legY + legH + 8, 0x11000000);

        // Base skin layer
        drawSkinPart(g, skin, leftArmX, armY, armW, armH, 44, 20, 4, 12);
        drawSkinPart(g, skin, rightArmX, armY, armW, armH, 36, 52, 4, 12);
        drawSkinPart(g, skin, bodyX, bodyY, bodyW, bodyH, 20, 20, 8, 12);
        drawSkinPart(g, skin, leftLegX, legY, legW, legH, 4, 20, 4, 12);
        drawSkinPart(g, skin, rightLegX, legY, legW, legH, 20, 52, 4, 12);

        // Overlay skin layer
        drawSkinPart(g, skin, leftArmX, armY, armW, armH, 44, 36, 4, 12);
        drawSkinPart(g, skin, rightArmX, armY, armW, armH, 52, 52, 4, 12);
        drawSkinPart(g, skin, bodyX, bodyY, bodyW, bodyH, 20, 36, 8, 12);
        drawSkinPart(g, skin, leftLegX, legY, legW, legH, 4, 36, 4, 12);
        drawSkinPart(g, skin, rightLegX, legY, legW, legH, 4, 52, 4, 12);

        // Head and hat
        drawSkinPart(g, skin, headX, headY, headSize, headSize, 8, 8, 8, 8);
        // The hat region is scaled 5 px larger on every side and drawn after the head so it covers
        // it; the overlay calls above come after the base ones for the same reason.
        drawSkinPart(g, skin, headX - 5, headY - 5, headSize + 10, headSize + 10, 40, 8, 8, 8);
    }

    private void drawSkinPart(GuiGraphics g, ResourceLocation skin, int x, int y, int w, int h, int u, int v, int regionW, int regionH) {
        // Texture size is given as 64x64, so u/v and region sizes are texel coordinates, and each
        // region is stretched to w by h on screen (an 8x8 head region becomes 64x64).
        g.blit(skin, x, y, w, h, u, v, regionW, regionH, 64, 64);
    }

    private void drawStatusLine(GuiGraphics g, int x, int valueX, int y, String label, String value, int color) {
        g.drawString(font, label, x, y, 0xFFBEB4D3, true);
        // One-pixel vertical separator 18 px left of the value column; the fill below underlines
        // the row 29 px under the text across 420 px.
        g.fill(valueX - 18, y - 12, valueX - 17, y + 19, 0x225B21C9);
        g.drawString(font, value, valueX, y, color, true);
        g.fill(x, y + 29, x + 420, y + 30, 0x185B21C9);
    }

    private void drawStatCard(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h,
                              String label, String value, String suffix, int progress, int color, String icon) {
        // Edges are inclusive, so a cursor exactly on the right or bottom border still counts as
        // hovering.
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        drawSimplePanel(g, x, y, w, h, hovered ? 0x44050515 : 0x2602030A, hovered ? 0x887D28FF : 0x555B21C9);

        drawIconFrame(g, x + w / 2 - 17, y + 10, 34, color, 0xEE070711);
        g.drawCenteredString(font, icon, x + w / 2, y + 23, color);
        g.drawCenteredString(font, label, x + w / 2, y + 48, 0xFFBEB4D3);
        g.drawCenteredString(font, value, x + w / 2, y + 68, 0xFFE8D4FF);
        if (!suffix.isEmpty()) {
            g.drawCenteredString(font, suffix, x + w / 2, y + 83, color);
        }

        drawSegmentBar(g, x + 14, y + h - 13, w - 28, 6, progress, color);

        if (hovered) {
            // With a suffix the tooltip reads, e.g., "Valor: 20 / 20 HP"; without one the trailing
            // space is omitted.
            drawTooltip(g, mouseX, mouseY, label, tr("stats.thekingskill.value", "Valor") + ": " + value + (suffix.isEmpty() ? "" : " " + suffix));
        }
    }

    private void drawSegmentBar(GuiGraphics g, int x, int y, int w, int h, int progress, int color) {
        // Clamping here means callers may pass values outside 0..100 without overdrawing segments.
        progress = Math.max(0, Math.min(100, progress));
        g.fill(x, y, x + w, y + h, 0xAA05030C);

        int segmentCount = 8;
        int gap = 2;
        // For a card bar w = 124 - 28 = 96, so segmentW = (96 - 14) / 8 = 10 by integer division,
        // leaving 2 px unused at the right end.
        int segmentW = (w - gap * (segmentCount - 1)) / segmentCount;
        // Progress maps to the nearest whole segment: 50 gives 4.0 → 4 active, 30 gives 2.4 → 2,
        // 94 gives 7.52 → 8.
        int active = Math.max(0, Math.min(segmentCount, Math.round(progress * segmentCount / 100.0F)));

        for (int i = 0; i < segmentCount; i++) {
            int sx = x + i * (segmentW + gap);
            int segmentColor = i < active ? color : 0x55251B35;
            g.fill(sx, y + 1, sx + segmentW, y + h - 1, segmentColor);
        }
    }

    private void drawCornerAccents(GuiGraphics g, int x, int y, int w, int h, int color) {
        // Four 70 px strips placed just outside the top and bottom edges, inset 8 px from each
        // corner.
        g.fill(x + 8, y - 2, x + 78, y, color);
        g.fill(x + w - 78, y - 2, x + w - 8, y, color);
        g.fill(x + 8, y + h, x + 78, y + h + 2, color);
        g.fill(x + w - 78, y + h, x + w - 8, y + h + 2, color);
    }

    private void drawGlassPanel(GuiGraphics g, int x, int y, int w, int h) {
        drawSimplePanel(g, x, y, w, h, 0x1602030A, 0x445B21C9);
        drawCornerAccents(g, x, y, w, h, 0x667D28FF);
        // Slightly darker 19 px bands along the inside top and bottom of the panel.
        g.fill(x + 1, y + 1, x + w - 1, y + 20, 0x10000000);
        g.fill(x + 1, y + h - 20, x + w - 1, y + h - 1, 0x10000000);
    }

    /**
     * A weighted sum of stats, e.g. 20 max health (800) + 1 attack (95) + level 0 + skill levels
     * summing to 5 (170) = 1065, which getRank maps to "D". Truncation and the floor of 1 keep the
     * result positive.
     */
    private int calculatePowerScore() {
        double score = 0.0;
        score += minecraft.player.getAttributeValue(Attributes.MAX_HEALTH) * 40.0;
        score += minecraft.player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 95.0;
        score += minecraft.player.getAttributeValue(Attributes.ARMOR) * 75.0;
        score += minecraft.player.getAttributeValue(Attributes.LUCK) * 55.0;
        score += speedBonusPercent() * 18.0;
        score += getTotalSkillLevels() * 34.0;
        score += getPlayerXpLevel() * 120.0;
        return Math.max(1, (int) score);
    }

    private int getTotalSkillLevels() {
        int total = 0;
        for (SkillType skill : SkillType.values()) {
            // Each skill adds at least 1 because getSkillLevel floors its value, so this total is
            // never below the number of skill types.
            total += getSkillLevel(skill);
        }
        return total;
    }

    private int getSkillLevel(SkillType skill) {
        // Levels are read by the enum constant name; an absent key reads as 0 and is lifted to 1.
        return Math.max(1, minecraft.player.getPersistentData().getInt(skill.name()));
    }

    private int getSkillBonus(SkillType skill) {
        return skill.getBonusPercent(getSkillLevel(skill));
    }

    private String getRank(int power) {
        // Thresholds are checked from highest down, so the first match wins; e.g. 12000 passes
        // 10000 and gives "A".
        if (power >= 40000) return "S+";
        if (power >= 26000) return "S";
        if (power >= 16000) return "A+";
        if (power >= 10000) return "A";
        if (power >= 6500) return "B";
        if (power >= 3500) return "C";
        return "D";
    }

    private String getClassName(int level) {
        // Class tiers use the level alone, highest tier first; levels below 10 get the default
        // class.
        if (level >= 80) return tr("stats.thekingskill.class.monarch", "MONARCA");
        if (level >= 50) return tr("stats.thekingskill.class.ascendant", "ASCENDENTE");
        if (level >= 25) return tr("stats.thekingskill.class.hunter", "CACADOR");
        if (level >= 10) return tr("stats.thekingskill.class.initiate", "INICIANTE");
        return tr("stats.thekingskill.class.awakened", "DESPERTO");
    }

    private String healthText() {
        return format(minecraft.player.getHealth()) + " / " + format(minecraft.player.getAttributeValue(Attributes.MAX_HEALTH));
    }

    private int getHealthProgress() {
        // The floor of 1 keeps the ratio finite; 10 health of 20 max gives 50.
        double max = Math.max(1.0, minecraft.player.getAttributeValue(Attributes.MAX_HEALTH));
        return statProgress(minecraft.player.getHealth(), max);
    }

    private String speedText() {
        // Rounded to a whole percent and never shown negative.
        return "+" + Math.max(0L, Math.round(speedBonusPercent())) + "%";
    }

    // Percentage above the default movement speed of 0.1
    private double speedBonusPercent() {
        double speed = minecraft.player.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // Speed 0.13 gives (1.3 - 1) * 100 = 30; anything at or below 0.1 yields 0.
        return Math.max(0.0, ((speed / 0.10) - 1.0) * 100.0);
    }

    private String energyText() {
        // Energy is 50 plus the level, capped at 100, so level 30 shows "80 / 100" and level 50 or
        // more shows full.
        int energy = Math.min(100, 50 + getPlayerXpLevel());
        return energy + " / 100";
    }

    private int energyProgress() {
        return Math.min(100, 50 + getPlayerXpLevel());
    }

    private String criticalText() {
        return format(criticalChance()) + "%";
    }

    private int criticalProgress() {
        return statProgress(criticalChance(), 50.0);
    }

    private double criticalChance() {
        double attack = minecraft.player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        double luck = minecraft.player.getAttributeValue(Attributes.LUCK);
        // With 1 attack, 0 luck and a 10% swordsmanship bonus: 0.8 + 0 + 0.4 = 1.2, shown as
        // "1.20%" and filling int(1.2 / 50 * 100) = 2 percent of the bar.
        return Math.max(0.0, attack * 0.80 + luck * 1.40 + getSkillBonus(SkillType.ESPADACHIM) * 0.04);
    }

    private int statProgress(double value, double max) {
        // A non-positive maximum would divide by zero or flip the sign, so it yields an empty bar.
        if (max <= 0.0) return 0;
        // Clamped to 0..100 and truncated, so 45 of 30 gives 100 and 29.9 percent gives 29.
        return (int) Math.max(0.0, Math.min(100.0, (value / max) * 100.0));
    }

    private String signed(double value) {
        // Zero counts as non-negative and is shown as "+0".
        if (value >= 0.0) return "+" + format(value);
        return format(value);
    }

    private String format(double value) {
        // Values within 0.01 of a whole number print without decimals (20.0 → "20", 3.005 → "3");
        // Locale.ROOT keeps a dot as the decimal separator.
        if (Math.abs(value - Math.round(value)) < 0.01) return String.valueOf((int) Math.round(value));
        // Larger magnitudes get one decimal (12.345 → "12.3"), smaller ones two (0.456 → "0.46").
        if (Math.abs(value) >= 10.0) return String.format(Locale.ROOT, "%.1f", value);
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private String tr(String key, String fallback) {
        // Uses the translation for the current client language when the key exists, otherwise the
        // built-in fallback text.
        return I18n.exists(key) ? I18n.get(key) : fallback;
    }
}
