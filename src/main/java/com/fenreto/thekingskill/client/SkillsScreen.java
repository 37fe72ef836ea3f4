/*
 * Draws the skills menu tab: a panel with the player's vanilla XP level and bar, a list of one
 * slot per skill with level, cost, progress and an upgrade button, and a larger preview of the
 * selected skill. Each frame, renderContent clears the hover state, lets drawSkillList record
 * which slot is under the mouse, turns that into the selection, and only then draws the preview.
 * Skill levels are read on the client from the player's persistent data and clamped to 1..250. An
 * upgrade costs as many XP levels as the current skill level. A left click on an affordable
 * upgrade button sends a SkillUpdatePacket with the next level to the server.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.SkillType;
import com.fenreto.thekingskill.network.ModNetwork;
import com.fenreto.thekingskill.network.SkillUpdatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class SkillsScreen extends BaseMenuScreen {

    /**
     * Upper bound used to clamp stored levels, to stop getNextLevel, to decide the MAX state and
     * as the full scale of the slot progress bar.
     */
    private static final int MAX_SKILL_LEVEL = 250;

    private static final int PLAYER_PANEL_X = 38;
    private static final int PLAYER_PANEL_Y = 102;
    private static final int PLAYER_PANEL_W = 365;
    private static final int PLAYER_PANEL_H = 58;

    private static final int LIST_PANEL_X = 38;
    private static final int LIST_PANEL_Y = 166;
    private static final int LIST_PANEL_W = 365;
    private static final int LIST_PANEL_H = 462;

    /**
     * Slot geometry shared by drawing and both click hit tests, so a change here moves drawing and
     * clicking together; slot i starts at 178 + i * 65, so the seventh slot spans 568..626 inside
     * the list panel that ends at 628.
     */
    private static final int SLOT_X = 54;
    private static final int SLOT_Y = 178;
    private static final int SLOT_W = 333;
    private static final int SLOT_H = 58;
    private static final int SLOT_GAP = 7;

    /**
     * Atlas of 128x64 pixels holding 32x32 skill icons in four columns and two rows, addressed by
     * getIconUV.
     */
    private static final ResourceLocation ICONS =
            ResourceLocation.fromNamespaceAndPath(
                    "thekingskill",
                    "textures/gui/icons.png"
            );

    /**
     * Drives the preview panel and the highlighted slot; hovering or clicking a slot changes it,
     * and it keeps its value after the mouse leaves the list.
     */
    private SkillType selected = SkillType.MINERACAO;
    /**
     * Written by drawSkillSlot while the list is drawn and read back in renderContent in the same
     * frame.
     */
    private SkillType hoveredSkill;

    public SkillsScreen() {
        super(Component.translatable("screen.thekingskill.skills"));
    }

    @Override
    protected BaseMenuScreen.Tab selectedTab() {
        return BaseMenuScreen.Tab.SKILLS;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Cleared first so a slot hovered in an earlier frame does not keep overriding the
        // selection once the mouse has moved away.
        hoveredSkill = null;

        drawPlayerLevelPanel(g);
        drawSkillList(g, mouseX, mouseY);

        // Must run after drawSkillList, which is where hoveredSkill is set, and before
        // drawSkillPreview so the preview shows the slot under the mouse in this same frame.
        if (hoveredSkill != null) selected = hoveredSkill;

        drawSkillPreview(g, selected);
    }

    private void drawPlayerLevelPanel(GuiGraphics g) {
        int x = PLAYER_PANEL_X;
        int y = PLAYER_PANEL_Y;
        int w = PLAYER_PANEL_W;
        int h = PLAYER_PANEL_H;

        drawSimplePanel(g, x, y, w, h, 0x66030411, 0x667D28FF);
        drawCornerLine(g, x, y, w, 0x887D28FF);

        int xp = getPlayerXpLevel();
        // Points into the current level and the points it needs, as the game's own XP bar counts them.
        float progress = minecraft != null && minecraft.player != null ? minecraft.player.experienceProgress : 0F;
        int needed = minecraft != null && minecraft.player != null ? minecraft.player.getXpNeededForNextLevel() : 0;

        g.drawString(font, tr("stats.thekingskill.player_level", "NIVEL DO JOGADOR"), x + 64, y + 19, 0xFFBEB4D3, false);
        g.drawString(font, String.valueOf(xp), x + 170, y + 12, 0xFFD05CFF, true);
        // The shown points are truncated to an int, e.g. progress 0.5 of 37 needed gives "18 / 37
        // XP"; with no player both numbers are 0.
        g.drawString(font, (int) (progress * needed) + " / " + needed + " XP", x + 250, y + 22, 0xFFBEB4D3, false);

        // Fill width is the fraction of the 235-pixel bar, capped at the bar's width.
        drawProgressBar(g, x + 64, y + 38, 235, 7, Math.min(235, (int) (progress * 235)), 0xFFD05CFF);
        drawIconFrame(g, x + 20, y + 12, 34, 0xFF7D28FF, 0xFF12051F);

        g.drawCenteredString(font, "XP", x + 37, y + 24, 0xFFD8C8FF);
    }

    private void drawSkillList(GuiGraphics g, int mouseX, int mouseY) {
        int panelX = LIST_PANEL_X;
        int panelY = LIST_PANEL_Y;
        int panelW = LIST_PANEL_W;
        int panelH = LIST_PANEL_H;

        drawSimplePanel(g, panelX, panelY, panelW, panelH, 0x55020410, 0x555B21C9);
        drawCornerLine(g, panelX, panelY, panelW, 0x665B21C9);

        SkillType[] skills = SkillType.values();

        for (int i = 0; i < skills.length; i++) {
            // Same y formula as getClickedSkillSlot and getClickedUpgradeSkill, so drawn slots and
            // clickable slots line up.
            int y = SLOT_Y + i * (SLOT_H + SLOT_GAP);
            drawSkillSlot(g, skills[i], SLOT_X, y, SLOT_W, SLOT_H, mouseX, mouseY);
        }
    }

    private void drawSkillSlot(GuiGraphics g, SkillType skill, int x, int y, int w, int h, int mouseX, int mouseY) {
        int lvl = getSkillLevel(skill);
        int cost = getUpgradeCost(lvl);
        int xp = getPlayerXpLevel();
        boolean maxed = isMaxLevel(lvl);
        // Affordable only when below the cap and the player's XP level reaches the cost, e.g.
        // level 12 costs 12 and a player at XP level 12 can upgrade.
        boolean canUpgrade = !maxed && xp >= cost;

        // Bounds are inclusive; the 7-pixel gap between slots keeps two slots from both counting
        // as hovered.
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // The hovered slot is highlighted even before renderContent copies it into selected.
        boolean active = selected == skill || hovered;

        // Hands the hovered skill back to renderContent so it can become the selection.
        if (hovered) hoveredSkill = skill;

        int color = getSkillColor(skill);
        int bg = active ? 0x99070516 : 0x66020410;

        drawSkillLinePanel(g, x, y, w, h, bg, active);

        drawIconFrame(g, x + 12, y + 8, 42, color, 0xFF080611);

        int[] uv = getIconUV(skill);
        // Copies the skill's 32x32 cell from the atlas at its UV offset, at the same size.
        g.blit(ICONS, x + 17, y + 13, 32, 32, uv[0], uv[1], 32, 32, 128, 64);

        g.drawString(font, getSkillName(skill).getString().toUpperCase(), x + 70, y + 12, color, true);
        g.drawString(font, tr("stats.thekingskill.level", "NIVEL") + " " + lvl, x + 70, y + 27, 0xFFBEB4D3, false);

        g.drawString(font, maxed ? "MAX" : formatXp(cost) + " XP",
                x + 235, y + 20,
                canUpgrade ? 0xFFE052FF : 0xFFBEB4D3,
                true
        );

        // Bar fill scales with level over the cap, e.g. level 100 gives 100 * 150 / 250 = 60
        // pixels and level 250 fills all 150.
        drawProgressBar(g, x + 70, y + 41, 150, 5, getSkillProgress(lvl, 150), color);

        // Must match the button position computed in getClickedUpgradeSkill (SLOT_X + SLOT_W - 38,
        // slotY + 13), or clicks would miss the drawn button.
        int btnX = x + w - 38;
        int btnY = y + 13;

        drawUpgradeButton(g, btnX, btnY, mouseX, mouseY, canUpgrade, maxed);

        if (hovered) {
            drawSkillTooltip(g, mouseX, mouseY, skill, lvl, cost, xp);
        }
    }

    private void drawUpgradeButton(GuiGraphics g, int x, int y, int mouseX, int mouseY, boolean canUpgrade, boolean maxed) {
        // Same 28x28 inclusive box that getClickedUpgradeSkill tests; the hover shade appears only
        // when the upgrade is affordable.
        boolean hovered = mouseX >= x && mouseX <= x + 28 && mouseY >= y && mouseY <= y + 28;

        int border = canUpgrade ? 0xCCD05CFF : 0x88665E75;
        int bg = hovered && canUpgrade ? 0x882B0B54 : 0x88080611;

        drawSimplePanel(g, x, y, 28, 28, bg, border);
        g.drawCenteredString(font,
                maxed ? "MAX" : "+",
                x + 14,
                maxed ? y + 10 : y + 9,
                canUpgrade ? 0xFFFFFFFF : 0xFF777777
        );
    }

    private void drawSkillPreview(GuiGraphics g, SkillType skill) {
        // Fixed area framed above the skill detail panel; it only gets a faint fill, a border and
        // corner accents here.
        int heroX = 416;
        int heroY = 102;
        int heroW = 692;
        int heroH = 342;

        g.fill(heroX, heroY, heroX + heroW, heroY + heroH, 0x14000000);
        drawRectBorder(g, heroX, heroY, heroW, heroH, 0x335B21C9);
        drawCornerLine(g, heroX, heroY, heroW, 0x445B21C9);

        int x = 416;
        int y = 452;
        int w = 692;
        int h = 176;

        int color = getSkillColor(skill);
        int lvl = getSkillLevel(skill);
        int bonus = skill.getBonusPercent(lvl);
        boolean maxed = isMaxLevel(lvl);
        // At level 250 getNextLevel returns 250 again, so nextBonus equals bonus and the detail
        // shows the max-level texts instead of a next level.
        int nextLevel = getNextLevel(lvl);
        int nextBonus = skill.getBonusPercent(nextLevel);

        drawSimplePanel(g, x, y, w, h, 0x88030411, 0x667D28FF);
        drawCornerLine(g, x, y, w, 0x887D28FF);

        drawIconFrame(g, x + 30, y + 25, 95, color, 0xFF080611);

        int[] uv = getIconUV(skill);
        g.blit(ICONS, x + 56, y + 51, 44, 44, uv[0], uv[1], 32, 32, 128, 64);

        g.drawString(font, getSkillName(skill).getString().toUpperCase(), x + 150, y + 22, color, true);
        g.drawString(font, tr("stats.thekingskill.level", "NIVEL") + " " + lvl, x + 150, y + 42, 0xFFBEB4D3, false);
        g.drawString(font, getSkillDescription(skill), x + 150, y + 60, 0xFFBEB4D3, false);

        g.drawString(font, tr("skills.thekingskill.current_bonus", "BONUS ATUAL"), x + 150, y + 88, 0xFFFFB347, true);
        g.drawString(font, getAffectedAttribute(skill).getString() + ": +" + bonus + "%", x + 150, y + 106, 0xFFD8C8FF, false);
        g.drawString(font, getAttributeDescription(skill).getString(), x + 150, y + 122, 0xFF9E95A8, false);

        g.drawString(font,
                maxed ? tr("skills.thekingskill.max_level", "NIVEL MAXIMO")
                        : tr("skills.thekingskill.next_level", "PROXIMO NIVEL") + ": " + nextLevel,
                x + 430,
                y + 88,
                0xFFFFB347,
                true
        );

        g.drawString(font, getAffectedAttribute(skill).getString() + ": +" + nextBonus + "%", x + 430, y + 106, 0xFFD8C8FF, false);

        // The improvement is clamped at zero so it never shows a negative percentage.
        g.drawString(font,
                maxed ? tr("skills.thekingskill.locked_250", "Skill travada em 250")
                        : tr("skills.thekingskill.improvement", "Melhoria") + ": +" + Math.max(0, nextBonus - bonus) + "%",
                x + 430,
                y + 122,
                maxed ? 0xFFFF7777 : 0xFF55FF99,
                false
        );

        int cost = getUpgradeCost(lvl);

        drawSimplePanel(g, x + 150, y + 142, 215, 26, 0x8812051F, 0x665B21C9);

        g.drawString(
                font,
                tr("skills.thekingskill.cost", "CUSTO"),
                x + 170,
                y + 151,
                0xFFBEB4D3, true
        );

        g.drawString(
                font,
                maxed ? "MAX" : formatXp(cost) + " XP",
                x + 260,
                y + 151,
                maxed ? 0xFFFF7777 : 0xFFE052FF, true
        );
    }

    /**
     * Builds the tooltip lines from the values the slot already computed; the status line picks
     * max, ready or the shortfall, e.g. cost 15 with XP level 9 reports 6 levels missing.
     */
    private void drawSkillTooltip(GuiGraphics g, int mouseX, int mouseY, SkillType skill, int lvl, int cost, int xp) {
        int bonus = skill.getBonusPercent(lvl);
        boolean maxed = isMaxLevel(lvl);
        int nextBonus = skill.getBonusPercent(getNextLevel(lvl));

        drawTooltip(g, mouseX, mouseY,
                getSkillName(skill).getString().toUpperCase(),
                tr("stats.thekingskill.level", "Nivel") + ": " + lvl,
                tr("skills.thekingskill.current_bonus", "Bonus atual") + ": +" + bonus + "%",
                maxed
                        ? tr("skills.thekingskill.next_level", "Proximo nivel") + ": MAX"
                        : tr("skills.thekingskill.next_level", "Proximo nivel") + ": +" + nextBonus + "%",
                tr("skills.thekingskill.attribute", "Atributo") + ": " + getAffectedAttribute(skill).getString(),
                maxed
                        ? tr("skills.thekingskill.cost", "Custo") + ": MAX"
                        : tr("skills.thekingskill.cost", "Custo") + ": " + cost + " " + tr("skills.thekingskill.xp_levels", "niveis de XP"),
                "Status: " + (
                        maxed
                                ? tr("skills.thekingskill.status.maxed", "nivel maximo atingido")
                                : xp >= cost
                                ? tr("skills.thekingskill.status.ready", "pronto para evoluir")
                                : tr("skills.thekingskill.status.need", "faltam") + " " + (cost - xp) + " " + tr("skills.thekingskill.levels", "niveis")
                )
        );
    }

    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // Only the left button is handled; other buttons are reported as not consumed.
        if (button != 0) return false;

        // The upgrade button lies inside its slot, so it is tested first; checking slots first
        // would turn every button click into a plain selection.
        SkillType clickedSkill = getClickedUpgradeSkill(mouseX, mouseY);

        if (clickedSkill != null) {
            selected = clickedSkill;

            int currentLevel = getSkillLevel(clickedSkill);
            int cost = getUpgradeCost(currentLevel);

            // Level and cost are checked on the client before sending; the packet carries the
            // skill's enum name and the clamped next level.
            if (!isMaxLevel(currentLevel) && getPlayerXpLevel() >= cost) {
                ModNetwork.sendToServer(new SkillUpdatePacket(
                        clickedSkill.name(),
                        getNextLevel(currentLevel)
                ));

                // The floating text is shown right after sending; the displayed level changes only
                // when the player's persistent data changes.
                triggerFloatingText("+1 " + getSkillName(clickedSkill).getString().toUpperCase());
            } else if (isMaxLevel(currentLevel)) {
                triggerFloatingText("MAX " + getSkillName(clickedSkill).getString().toUpperCase());
            }

            // A click on an upgrade button is consumed even when the player cannot afford it, so
            // it does not fall through to slot selection.
            return true;
        }

        SkillType clickedSlot = getClickedSkillSlot(mouseX, mouseY);

        if (clickedSlot != null) {
            selected = clickedSlot;
            return true;
        }

        return false;
    }

    /**
     * Returns the first slot whose inclusive box holds the point, or null outside all slots.
     */
    private SkillType getClickedSkillSlot(int mouseX, int mouseY) {
        SkillType[] skills = SkillType.values();

        for (int i = 0; i < skills.length; i++) {
            int slotY = SLOT_Y + i * (SLOT_H + SLOT_GAP);

            if (
                    mouseX >= SLOT_X
                            && mouseX <= SLOT_X + SLOT_W
                            && mouseY >= slotY
                            && mouseY <= slotY + SLOT_H
            ) {
                return skills[i];
            }
        }

        return null;
    }

    /**
     * Tests only each slot's 28x28 button box, using the same offsets as drawSkillSlot, and
     * returns null when no button is hit.
     */
    private SkillType getClickedUpgradeSkill(int mouseX, int mouseY) {
        SkillType[] skills = SkillType.values();

        for (int i = 0; i < skills.length; i++) {
            int slotY = SLOT_Y + i * (SLOT_H + SLOT_GAP);

            int btnX = SLOT_X + SLOT_W - 38;
            int btnY = slotY + 13;

            if (
                    mouseX >= btnX
                            && mouseX <= btnX + 28
                            && mouseY >= btnY
                            && mouseY <= btnY + 28
            ) {
                return skills[i];
            }
        }

        return null;
    }

    /**
     * These switch expressions have no default, so adding a SkillType constant fails compilation
     * until every mapping below handles it.
     */
    private Component getSkillName(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> Component.translatable("skill.thekingskill.mining");
            case ESPADACHIM -> Component.translatable("skill.thekingskill.swordsman");
            case DEFESA -> Component.translatable("skill.thekingskill.defense");
            case EXPLORACAO -> Component.translatable("skill.thekingskill.exploration");
            case FORJA -> Component.translatable("skill.thekingskill.forge");
            case ALQUIMIA -> Component.translatable("skill.thekingskill.alchemy");
            case AGRICULTURA -> Component.translatable("skill.thekingskill.farming");
        };
    }

    private Component getAffectedAttribute(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> Component.translatable("attribute.thekingskill.block_break_speed");
            case ESPADACHIM -> Component.translatable("attribute.thekingskill.attack_damage");
            case DEFESA -> Component.translatable("attribute.thekingskill.armor_resistance");
            case EXPLORACAO -> Component.translatable("attribute.thekingskill.movement_speed");
            case FORJA -> Component.translatable("attribute.thekingskill.armor_toughness");
            case ALQUIMIA -> Component.translatable("attribute.thekingskill.max_health");
            case AGRICULTURA -> Component.translatable("attribute.thekingskill.luck");
        };
    }

    private Component getAttributeDescription(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> Component.translatable("effect.thekingskill.mining");
            case ESPADACHIM -> Component.translatable("effect.thekingskill.swordsman");
            case DEFESA -> Component.translatable("effect.thekingskill.defense");
            case EXPLORACAO -> Component.translatable("effect.thekingskill.exploration");
            case FORJA -> Component.translatable("effect.thekingskill.forge");
            case ALQUIMIA -> Component.translatable("effect.thekingskill.alchemy");
            case AGRICULTURA -> Component.translatable("effect.thekingskill.farming");
        };
    }

    private String getSkillDescription(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> tr("skill.thekingskill.mining.desc", "Especializacao em extracao e coleta de recursos.");
            case ESPADACHIM -> tr("skill.thekingskill.swordsman.desc", "Especializacao em dano corpo a corpo e combate direto.");
            case DEFESA -> tr("skill.thekingskill.defense.desc", "Especializacao em resistencia e sobrevivencia.");
            case EXPLORACAO -> tr("skill.thekingskill.exploration.desc", "Especializacao em mobilidade e aventura.");
            case FORJA -> tr("skill.thekingskill.forge.desc", "Especializacao em equipamentos e resistencia de armadura.");
            case ALQUIMIA -> tr("skill.thekingskill.alchemy.desc", "Especializacao em vida, preparo e energia vital.");
            case AGRICULTURA -> tr("skill.thekingskill.farming.desc", "Especializacao em sorte, cultivo e recursos naturais.");
        };
    }

    /**
     * Pixel offsets into the atlas: the first four skills fill the top row and the other three the
     * second row, each cell 32 pixels apart.
     */
    private int[] getIconUV(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> new int[]{0, 0};
            case ESPADACHIM -> new int[]{32, 0};
            case DEFESA -> new int[]{64, 0};
            case EXPLORACAO -> new int[]{96, 0};
            case FORJA -> new int[]{0, 32};
            case ALQUIMIA -> new int[]{32, 32};
            case AGRICULTURA -> new int[]{64, 32};
        };
    }

    private int getSkillColor(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> 0xFFFFB347;
            case ESPADACHIM -> 0xFFFF3333;
            case DEFESA -> 0xFF33A7FF;
            case EXPLORACAO -> 0xFF64DD17;
            case FORJA -> 0xFFFF9800;
            case ALQUIMIA -> 0xFFD05CFF;
            case AGRICULTURA -> 0xFF00D6B2;
        };
    }

    /**
     * Without a player it reports level 1; otherwise the int stored under the enum constant's name
     * is clamped so 0 or negative reads as 1 and anything above the cap reads as 250.
     */
    private int getSkillLevel(SkillType skill) {
        if (minecraft == null || minecraft.player == null) return 1;

        return Math.max(1, Math.min(
                MAX_SKILL_LEVEL,
                minecraft.player.getPersistentData().getInt(skill.name())
        ));
    }

    /**
     * The cost in XP levels equals the current skill level, never below 1.
     */
    private int getUpgradeCost(int currentLevel) {
        return Math.max(1, currentLevel);
    }

    private boolean isMaxLevel(int level) {
        return level >= MAX_SKILL_LEVEL;
    }

    private int getNextLevel(int currentLevel) {
        return Math.min(MAX_SKILL_LEVEL, currentLevel + 1);
    }

    /**
     * Negative levels count as 0 and the result never exceeds the bar width.
     */
    private int getSkillProgress(int level, int width) {
        return Math.min(width, Math.max(0, level) * width / MAX_SKILL_LEVEL);
    }

    private String formatXp(int value) {
        // Groups digits with the default locale and swaps commas for dots, e.g. 1234 becomes
        // "1.234" where the locale groups with commas.
        return String.format("%,d", value).replace(",", ".");
    }

    /**
     * Draws two 62-pixel accent strokes, 2 pixels tall and centred on the panel's top edge, inset
     * 10 pixels from each corner.
     */
    private void drawCornerLine(GuiGraphics g, int x, int y, int w, int color) {
        g.fill(x + 10, y - 1, x + 72, y + 1, color);
        g.fill(x + w - 72, y - 1, x + w - 10, y + 1, color);
    }

    /**
     * Uses the translation when the current language has the key, otherwise the given literal
     * text.
     */
    private String tr(String key, String fallback) {
        return I18n.exists(key) ? I18n.get(key) : fallback;
    }
}
