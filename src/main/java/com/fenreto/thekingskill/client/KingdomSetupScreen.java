/*
 * Full-screen prompt that collects a kingdom name and then opens SkillsScreen. charTyped and
 * keyPressed edit kingdomName directly, and each edit clears errorMessage. renderContent redraws
 * the panel, blinking cursor, length counter, helper or error line and confirm button every frame
 * from those two fields. A left click on the button and Enter both go through confirm, which
 * either sets an error or stores the trimmed name in ClientKingdomState and switches screens.
 * Escape is blocked in both keyPressed and shouldCloseOnEsc.
 */
package com.fenreto.thekingskill.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class KingdomSetupScreen extends BaseMenuScreen {
    /**
     * Cap enforced in charTyped; it also stops the underscore cursor once reached and appears in
     * the counter.
     */
    private static final int NAME_MAX_LENGTH = 24;
    private static final int PANEL_W = 610;
    private static final int PANEL_H = 235;
    private static final int INPUT_W = 380;
    private static final int INPUT_H = 30;
    private static final int BUTTON_W = 180;
    private static final int BUTTON_H = 28;

    private String kingdomName = "";
    private String errorMessage = "";

    public KingdomSetupScreen() {
        super(Component.translatable("kingdom.thekingskill.title"));
    }

    @Override
    protected Tab selectedTab() {
        return null;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Fixed panel origin, repeated in mouseClickedContent; both copies must change together or
        // the click area drifts from the drawn button.
        int panelX = 267;
        int panelY = 203;
        drawKingdomPanel(g, panelX, panelY, PANEL_W, PANEL_H);

        g.drawCenteredString(font, tr("gui.thekingskill.title"), panelX + PANEL_W / 2, panelY + 24, 0xFFE8D4FF);
        g.drawCenteredString(font, tr("kingdom.thekingskill.title"), panelX + PANEL_W / 2, panelY + 50, 0xFFFFB347);
        g.drawCenteredString(font, tr("kingdom.thekingskill.subtitle"), panelX + PANEL_W / 2, panelY + 80, 0xFFBEB4D3);

        // Centres the box: (610 - 380) / 2 = 115 px in from the panel's left edge.
        int inputX = panelX + (PANEL_W - INPUT_W) / 2;
        int inputY = panelY + 106;
        boolean inputHovered = mouseX >= inputX && mouseX <= inputX + INPUT_W && mouseY >= inputY && mouseY <= inputY + INPUT_H;
        drawInputBox(g, inputX, inputY, INPUT_W, INPUT_H, inputHovered);

        // Integer division by 450 flips parity every 450 ms, so the cursor shows for 450 ms and
        // hides for 450 ms.
        boolean showCursor = (System.currentTimeMillis() / 450L) % 2L == 0L;
        if (kingdomName.isEmpty()) {
            g.drawString(font, tr("kingdom.thekingskill.input_placeholder"), inputX + 14, inputY + 11, 0xFF665E75, false);
            if (showCursor) {
                g.fill(inputX + 14, inputY + 9, inputX + 15, inputY + 22, 0xFFD05CFF);
            }
        } else {
            // The underscore cursor is only appended below the cap, so a 24-character name shows
            // no cursor.
            String visibleName = kingdomName + (showCursor && kingdomName.length() < NAME_MAX_LENGTH ? "_" : "");
            g.drawString(font, visibleName, inputX + 14, inputY + 11, 0xFFFFFFFF, false);
        }

        // Counts the untrimmed length, spaces included, e.g. "5 / 24".
        g.drawCenteredString(font, kingdomName.length() + " / " + NAME_MAX_LENGTH, panelX + PANEL_W / 2, inputY + 40, 0xFF9E95A8);

        // The error shares the helper line's position and replaces it until the next edit clears
        // it.
        if (!errorMessage.isEmpty()) {
            g.drawCenteredString(font, errorMessage, panelX + PANEL_W / 2, panelY + 158, 0xFFFF7777);
        } else {
            g.drawCenteredString(font, tr("kingdom.thekingskill.helper"), panelX + PANEL_W / 2, panelY + 158, 0xFF9E95A8);
        }

        int btnX = panelX + (PANEL_W - BUTTON_W) / 2;
        int btnY = panelY + 188;
        // The button only looks disabled; a click still calls confirm, which then shows the
        // short-name error.
        boolean canConfirm = isValidName();
        boolean btnHovered = mouseX >= btnX && mouseX <= btnX + BUTTON_W && mouseY >= btnY && mouseY <= btnY + BUTTON_H;
        drawConfirmButton(g, btnX, btnY, BUTTON_W, BUTTON_H, canConfirm, btnHovered);
        g.drawCenteredString(font, tr("kingdom.thekingskill.confirm"), panelX + PANEL_W / 2, btnY + 9, canConfirm ? 0xFFFFFFFF : 0xFF777777);
    }

    private void drawKingdomPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0xD8030411);
        drawRectBorder(g, x, y, w, h, 0xAA7D28FF);
        // Accent strips are 96 px long, inset 16 px from each top corner; the next three fills
        // mirror them.
        g.fill(x + 16, y + 1, x + 112, y + 3, 0xFFD05CFF);
        g.fill(x + w - 112, y + 1, x + w - 16, y + 3, 0xFFD05CFF);
        g.fill(x + 16, y + h - 3, x + 112, y + h - 1, 0x885B21C9);
        g.fill(x + w - 112, y + h - 3, x + w - 16, y + h - 1, 0x885B21C9);
        g.fill(x + 1, y + 1, x + w - 1, y + 28, 0x33000000);
        g.fill(x + 1, y + h - 30, x + w - 1, y + h - 1, 0x33000000);
    }

    private void drawInputBox(GuiGraphics g, int x, int y, int w, int h, boolean hovered) {
        int border = hovered ? 0xFFFFB347 : 0xAA7D28FF;
        g.fill(x, y, x + w, y + h, hovered ? 0xCC08051B : 0xAA02030A);
        drawRectBorder(g, x, y, w, h, border);
        g.fill(x + 8, y + h - 5, x + w - 8, y + h - 4, 0x665B21C9);
    }

    private void drawConfirmButton(GuiGraphics g, int x, int y, int w, int h, boolean enabled, boolean hovered) {
        int border = enabled ? (hovered ? 0xFFFFB347 : 0xAA7D28FF) : 0xFF665E75;
        int bg = enabled ? (hovered ? 0xCC2B0B54 : 0xAA12051F) : 0xAA080611;
        g.fill(x, y, x + w, y + h, bg);
        drawRectBorder(g, x, y, w, h, border);
    }

    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // Only the left button (0) is handled; other buttons are not consumed here.
        if (button != 0) return false;
        int panelX = 267;
        int panelY = 203;
        int btnX = panelX + (PANEL_W - BUTTON_W) / 2;
        int btnY = panelY + 188;
        if (mouseX >= btnX && mouseX <= btnX + BUTTON_W && mouseY >= btnY && mouseY <= btnY + BUTTON_H) {
            confirm();
            return true;
        }
        // Clicks inside the panel are consumed
        return mouseX >= panelX && mouseX <= panelX + PANEL_W && mouseY >= panelY && mouseY <= panelY + PANEL_H;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Returning true at the cap consumes the keystroke instead of passing it on.
        if (kingdomName.length() >= NAME_MAX_LENGTH) return true;
        // Keeps letters, digits (including non-ASCII ones per Character.isLetterOrDigit), space,
        // underscore and hyphen; other characters are dropped but still consumed.
        if (!Character.isLetterOrDigit(codePoint) && codePoint != ' ' && codePoint != '_' && codePoint != '-') return true;
        kingdomName += codePoint;
        errorMessage = "";
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace
        if (keyCode == 259) {
            if (!kingdomName.isEmpty()) {
                // Removes one char, i.e. one UTF-16 unit.
                kingdomName = kingdomName.substring(0, kingdomName.length() - 1);
                errorMessage = "";
            }
            return true;
        }
        // Enter or keypad Enter
        if (keyCode == 257 || keyCode == 335) {
            confirm();
            return true;
        }
        // Escape is swallowed so the setup cannot be skipped
        if (keyCode == 256) {
            return true;
        }
        // Keys not handled above fall through to the base screen.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void confirm() {
        // Trimming means "  ab  " counts as 2 and is rejected, and the stored name never has outer
        // spaces.
        String name = kingdomName.trim();
        if (name.length() < 3) {
            errorMessage = tr("kingdom.thekingskill.error.short");
            return;
        }
        ClientKingdomState.setKingdomName(name);
        // Skips the screen switch if minecraft is null, though the name is already stored.
        if (minecraft != null) minecraft.setScreen(new SkillsScreen());
    }

    private boolean isValidName() {
        // Same rule as confirm, used only to choose the button's enabled look.
        return kingdomName.trim().length() >= 3;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    private String tr(String key) {
        // Resolves the key to its text in the current language at each call.
        return Component.translatable(key).getString();
    }
}
