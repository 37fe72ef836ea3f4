/*
 * Draws the abilities tab of the menu: four ability cards in a 2x2 grid at fixed pixel positions,
 * a header, and a progress panel. Only Void Step can show as unlocked, once the exploration level
 * stored in the player's persistent data reaches 25. The other three cards are always drawn
 * locked. Hovering a card changes its background and shows a tooltip with its name, description,
 * cooldown and status.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.SkillType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class AbilitiesScreen extends BaseMenuScreen {

    /**
     * Used both for the Void Step card's unlocked state and as the target shown in the progress
     * panel.
     */
    private static final int VOID_STEP_REQUIRED_EXPLORATION_LEVEL = 25;

    /**
     * The card size drives the hover test, the status-box offset and the corner accents.
     */
    private static final int CARD_W = 455;
    private static final int CARD_H = 96;

    public AbilitiesScreen() {
        super(Component.translatable("screen.thekingskill.abilities"));
    }

    @Override
    protected Tab selectedTab() {
        return Tab.ABILITIES;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        drawHeader(g);

        // Read on the client from the player's persistent data; 0 when no player is present.
        int explorationLevel = getSkillLevel(SkillType.EXPLORACAO);
        boolean voidStepUnlocked = explorationLevel >= VOID_STEP_REQUIRED_EXPLORATION_LEVEL;

        // The grid columns are x=92 and x=598 (92 + 455 card width + 51 gap), and the rows are
        // y=158 and y=284.
        drawAbility(
                g,
                mouseX,
                mouseY,
                tr("ability.thekingskill.void_step"),
                tr("ability.thekingskill.void_step.desc"),
                "V",
                tr("ability.thekingskill.void_step.cooldown"),
                voidStepUnlocked ? tr("ability.thekingskill.status.unlocked") : tr("ability.thekingskill.requires_exploration_25"),
                92,
                158,
                0xFFD05CFF,
                voidStepUnlocked
        );

        drawAbility(
                g,
                mouseX,
                mouseY,
                tr("ability.thekingskill.berserk"),
                tr("ability.thekingskill.berserk.desc"),
                "B",
                tr("ability.thekingskill.berserk.cooldown"),
                tr("ability.thekingskill.status.locked"),
                598,
                158,
                0xFFFF5555,
                false
        );

        drawAbility(
                g,
                mouseX,
                mouseY,
                tr("ability.thekingskill.stone_guard"),
                tr("ability.thekingskill.stone_guard.desc"),
                "S",
                tr("ability.thekingskill.stone_guard.cooldown"),
                tr("ability.thekingskill.status.locked"),
                92,
                284,
                0xFF66CCFF,
                false
        );

        drawAbility(
                g,
                mouseX,
                mouseY,
                tr("ability.thekingskill.heal_pulse"),
                tr("ability.thekingskill.heal_pulse.desc"),
                "H",
                tr("ability.thekingskill.heal_pulse.cooldown"),
                tr("ability.thekingskill.status.locked"),
                598,
                284,
                0xFF55FFAA,
                false
        );

        drawSystemPanel(g, explorationLevel, voidStepUnlocked);
    }

    private void drawHeader(GuiGraphics g) {
        int x = 344;
        int y = 108;
        int w = 456;
        int h = 52;

        drawSimplePanel(g, x, y, w, h, 0x66030411, 0x887D28FF);
        drawCornerAccents(g, x, y, w, h, 0x887D28FF);

        g.drawCenteredString(font, tr("screen.thekingskill.abilities"), x + w / 2, y + 14, 0xFFE8D4FF);
        g.drawCenteredString(font, tr("ability.thekingskill.header.desc"), x + w / 2, y + 31, 0xFFBEB4D3);
    }

    private void drawAbility(GuiGraphics g,
                             int mouseX,
                             int mouseY,
                             Component name,
                             Component desc,
                             String key,
                             Component cooldown,
                             Component status,
                             int x,
                             int y,
                             int color,
                             boolean unlocked) {
        // The bounds are inclusive, so the card's edge pixels count as hovered.
        boolean hovered = mouseX >= x && mouseX <= x + CARD_W && mouseY >= y && mouseY <= y + CARD_H;
        int bg = hovered ? 0x77080618 : 0x5502030A;
        int border = unlocked ? color : 0x775B21C9;
        int statusColor = unlocked ? 0xFF55FF99 : 0xFFFF7777;

        drawSimplePanel(g, x, y, CARD_W, CARD_H, bg, border);
        drawCornerAccents(g, x, y, CARD_W, CARD_H, unlocked ? color : 0x775B21C9);

        // Ícone/tecla
        drawIconFrame(g, x + 24, y + 19, 58, unlocked ? color : 0xFF665E75, 0xAA080611);
        // x+53 is the centre of the 58-pixel icon frame that starts at x+24 (24 + 58/2).
        g.drawCenteredString(font, key, x + 53, y + 41, unlocked ? 0xFFFFFFFF : 0xFF888888);

        // Títulos e descrição
        g.drawString(font, name, x + 104, y + 20, unlocked ? color : 0xFFBEB4D3, true);
        // Text starts at x+104. Cropping to 225 px keeps the description clear of the status box,
        // which starts at x+333.
        g.drawString(font, crop(desc.getString(), 225), x + 104, y + 42, 0xFFD8C8FF, false);
        g.drawString(font, cooldown, x + 104, y + 62, 0xFFFFB347, false);

        // Status
        drawSimplePanel(g, x + CARD_W - 122, y + 34, 92, 26, 0x66080618, unlocked ? color : 0x775B21C9);
        // x + 455 − 76 = x+379 is the midpoint of the 92-wide status box that begins at x+333.
        g.drawCenteredString(font, status, x + CARD_W - 76, y + 43, statusColor);

        // Mini barra como visual, não funcional
        int barW = 265;
        g.fill(x + 104, y + 80, x + 104 + barW, y + 83, 0x66000000);
        // The bar is drawn full when unlocked and empty otherwise; it does not track progress.
        g.fill(x + 104, y + 80, x + 104 + (unlocked ? barW : 0), y + 83, color);

        if (hovered) {
            drawTooltip(g, mouseX, mouseY, name.getString(), desc.getString(), cooldown.getString(), status.getString());
        }
    }

    private void drawSystemPanel(GuiGraphics g, int explorationLevel, boolean voidStepUnlocked) {
        int x = 282;
        int y = 430;
        int w = 580;
        int h = 92;

        drawSimplePanel(g, x, y, w, h, 0x66030411, 0x887D28FF);
        drawCornerAccents(g, x, y, w, h, 0x887D28FF);

        g.drawCenteredString(font, tr("ability.thekingskill.system.title"), x + w / 2, y + 18, 0xFFE8D4FF);
        g.drawCenteredString(font, tr("ability.thekingskill.system.desc"), x + w / 2, y + 41, 0xFFBEB4D3);

        // This line is a literal rather than a translation key, so it is not localised like the
        // other text.
        Component progress = Component.literal("Exploracao: Lv. " + explorationLevel + " / " + VOID_STEP_REQUIRED_EXPLORATION_LEVEL);
        g.drawCenteredString(font, progress, x + w / 2, y + 60, voidStepUnlocked ? 0xFF55FF99 : 0xFFFFB347);
    }

    private int getSkillLevel(SkillType skill) {
        if (minecraft == null || minecraft.player == null) {
            return 0;
        }

        // Math.max clamps a negative stored value to 0; a missing key also reads as 0.
        return Math.max(0, minecraft.player.getPersistentData().getInt(skill.name()));
    }

    private Component tr(String key) {
        return Component.translatable(key);
    }

    /**
     * Removes one character at a time until the text plus "..." fits in maxWidth. If even "..."
     * alone is too wide, the loop empties the text and "..." is still returned.
     */
    private String crop(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        String suffix = "...";
        while (!text.isEmpty() && font.width(text + suffix) > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text + suffix;
    }

    /**
     * Draws an L-shape at each corner, with arms 34 px long and 2 px thick, using two fills per
     * corner for eight in all.
     */
    private void drawCornerAccents(GuiGraphics g, int x, int y, int w, int h, int color) {
        int len = 34;
        int thick = 2;

        g.fill(x, y, x + len, y + thick, color);
        g.fill(x, y, x + thick, y + len, color);

        g.fill(x + w - len, y, x + w, y + thick, color);
        g.fill(x + w - thick, y, x + w, y + len, color);

        g.fill(x, y + h - thick, x + len, y + h, color);
        g.fill(x, y + h - len, x + thick, y + h, color);

        g.fill(x + w - len, y + h - thick, x + w, y + h, color);
        g.fill(x + w - thick, y + h - len, x + w, y + h, color);
    }
}
