/*
 * Lets the player move, resize, enable and reset the HUD drawn by WorldHudOverlay, with a live
 * preview over a dimmed backdrop. Render and click handling both recompute the HUD rectangle from
 * WorldHudOverlay and lay out the same buttons from width and height, so the two must change
 * together. A left press on the preview starts a drag and stores the grab offset. mouseDragged
 * then moves the HUD through setPositionFromScreen until mouseReleased clears the flag. All
 * settings live in WorldHudOverlay; the screen holds only drag state.
 */
package com.fenreto.thekingskill.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WorldHudConfigScreen extends Screen {
    private static final int BUTTON_W = 140;
    private static final int BUTTON_H = 24;
    private static final int BUTTON_GAP = 12;
    private static final int SMALL_BUTTON_W = 44;

    /**
     * Set by a left press inside the HUD and cleared by any left release. The offsets record the
     * cursor's distance from the HUD's top-left corner at the moment of that press.
     */
    private boolean dragging = false;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public WorldHudConfigScreen() {
        super(Component.translatable("worldhud.thekingskill.config.title"));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws in order: dimming fill, header, frame, HUD preview, buttons. The buttons come last
        // so they stay visible where the preview overlaps them.
        g.fill(0, 0, width, height, 0x88000000);

        Minecraft mc = Minecraft.getInstance();

        int hudX = WorldHudOverlay.getScreenX(mc);
        int hudY = WorldHudOverlay.getScreenY(mc);
        int hudW = WorldHudOverlay.getScaledWidth(mc);
        int hudH = WorldHudOverlay.getScaledHeight(mc);

        drawHeader(g);

        // The frame stays highlighted for the whole drag, even when the cursor leaves the HUD
        // rectangle.
        drawPreviewFrame(
                g,
                hudX,
                hudY,
                hudW,
                hudH,
                isInside(mouseX, mouseY, hudX, hudY, hudW, hudH) || dragging
        );

        WorldHudOverlay.renderPreview(g, mc, hudX, hudY);

        drawButtons(g, mouseX, mouseY);
    }

    private void drawHeader(GuiGraphics g) {
        // The header is 520 wide, or the screen width minus 32 when that is narrower, and is
        // centred horizontally.
        int panelW = Math.min(520, width - 32);
        int x = width / 2 - panelW / 2;
        int y = 18;

        g.fill(x, y, x + panelW, y + 54, 0xAA02030A);
        drawBorder(g, x, y, panelW, 54, 0xAA7D28FF);

        g.drawCenteredString(font, Component.translatable("worldhud.thekingskill.config.title"), width / 2, y + 12, 0xFFE8D4FF);
        g.drawCenteredString(font, Component.translatable("worldhud.thekingskill.config.drag_hint"), width / 2, y + 28, 0xFFBEB4D3);
        g.drawCenteredString(font, Component.translatable("worldhud.thekingskill.config.size_hint"), width / 2, y + 40, 0xFF9E95A8);
    }

    /**
     * The border sits 3 pixels outside the HUD rectangle. Translucent white and black lines are
     * drawn 2 pixels out, above and below.
     */
    private void drawPreviewFrame(GuiGraphics g, int x, int y, int w, int h, boolean active) {
        int color = active ? 0xFFFFB347 : 0xAA7D28FF;

        drawBorder(g, x - 3, y - 3, w + 6, h + 6, color);
        g.fill(x - 2, y - 2, x + w + 2, y - 1, 0x66FFFFFF);
        g.fill(x - 2, y + h + 1, x + w + 2, y + h + 2, 0x66000000);
    }

    private void drawButtons(GuiGraphics g, int mouseX, int mouseY) {
        // The three main buttons span 3 * 140 + 2 * 12 = 444 pixels. For width 854 the row starts
        // at 427 - 222 = 205, 42 above the bottom. The size row sits 34 above it: minus at width/2
        // - 118, plus at width/2 + 74 and reset size at width/2 + 140, with the percentage
        // centred. mouseClicked repeats all of these numbers.
        int totalW = BUTTON_W * 3 + BUTTON_GAP * 2;
        int x = width / 2 - totalW / 2;
        int y = height - 42;

        int sizeY = y - 34;
        int sizeX = width / 2 - 118;

        drawButton(
                g,
                mouseX,
                mouseY,
                x,
                y,
                BUTTON_W,
                BUTTON_H,
                WorldHudOverlay.isEnabled()
                        ? Component.translatable("worldhud.thekingskill.config.enabled")
                        : Component.translatable("worldhud.thekingskill.config.disabled")
        );

        drawButton(
                g,
                mouseX,
                mouseY,
                x + BUTTON_W + BUTTON_GAP,
                y,
                BUTTON_W,
                BUTTON_H,
                Component.translatable("worldhud.thekingskill.config.reset")
        );

        drawButton(
                g,
                mouseX,
                mouseY,
                x + (BUTTON_W + BUTTON_GAP) * 2,
                y,
                BUTTON_W,
                BUTTON_H,
                Component.translatable("worldmenu.thekingskill.back")
        );

        drawButton(
                g,
                mouseX,
                mouseY,
                sizeX,
                sizeY,
                SMALL_BUTTON_W,
                BUTTON_H,
                Component.literal("-")
        );

        g.drawCenteredString(
                font,
                Component.translatable("worldhud.thekingskill.config.size", WorldHudOverlay.getSizePercent()),
                width / 2,
                sizeY + 8,
                0xFFE8D4FF
        );

        drawButton(
                g,
                mouseX,
                mouseY,
                sizeX + 192,
                sizeY,
                SMALL_BUTTON_W,
                BUTTON_H,
                Component.literal("+")
        );

        drawButton(
                g,
                mouseX,
                mouseY,
                width / 2 + 140,
                sizeY,
                110,
                BUTTON_H,
                Component.translatable("worldhud.thekingskill.config.reset_size")
        );
    }

    private void drawButton(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h, Component text) {
        boolean hovered = isInside(mouseX, mouseY, x, y, w, h);

        int border = hovered ? 0xFFFFB347 : 0xAA7D28FF;
        int bg = hovered ? 0xAA12051F : 0x7702030A;

        g.fill(x, y, x + w, y + h, bg);
        drawBorder(g, x, y, w, h, border);
        g.drawCenteredString(font, text, x + w / 2, y + 8, hovered ? 0xFFFFFFFF : 0xFFBEB4D3);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;

        Minecraft mc = Minecraft.getInstance();

        int hudX = WorldHudOverlay.getScreenX(mc);
        int hudY = WorldHudOverlay.getScreenY(mc);
        int hudW = WorldHudOverlay.getScaledWidth(mc);
        int hudH = WorldHudOverlay.getScaledHeight(mc);

        // The HUD is tested first, so where the preview overlaps a button, a press starts a drag
        // instead of pressing the button.
        if (isInside(mouseX, mouseY, hudX, hudY, hudW, hudH)) {
            dragging = true;
            // Keeping the grab offset lets the HUD follow the cursor without its corner jumping to
            // the pointer.
            dragOffsetX = (int) mouseX - hudX;
            dragOffsetY = (int) mouseY - hudY;
            return true;
        }

        int totalW = BUTTON_W * 3 + BUTTON_GAP * 2;
        int x = width / 2 - totalW / 2;
        int y = height - 42;

        int sizeY = y - 34;
        int sizeX = width / 2 - 118;

        // The hit tests run in this order and the first match wins.
        if (isInside(mouseX, mouseY, sizeX, sizeY, SMALL_BUTTON_W, BUTTON_H)) {
            WorldHudOverlay.decreaseSize();
            return true;
        }

        if (isInside(mouseX, mouseY, sizeX + 192, sizeY, SMALL_BUTTON_W, BUTTON_H)) {
            WorldHudOverlay.increaseSize();
            return true;
        }

        if (isInside(mouseX, mouseY, width / 2 + 140, sizeY, 110, BUTTON_H)) {
            WorldHudOverlay.resetSize();
            return true;
        }

        if (isInside(mouseX, mouseY, x, y, BUTTON_W, BUTTON_H)) {
            WorldHudOverlay.setEnabled(!WorldHudOverlay.isEnabled());
            return true;
        }

        if (isInside(mouseX, mouseY, x + BUTTON_W + BUTTON_GAP, y, BUTTON_W, BUTTON_H)) {
            WorldHudOverlay.resetPosition();
            return true;
        }

        if (isInside(mouseX, mouseY, x + (BUTTON_W + BUTTON_GAP) * 2, y, BUTTON_W, BUTTON_H)) {
            minecraft.setScreen(new WorldMenuScreen());
            return true;
        }

        // Any other left press is still reported as handled.
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The new top-left is the cursor position minus the stored offset, passed to
        // setPositionFromScreen in screen coordinates.
        if (dragging && button == 0) {
            WorldHudOverlay.setPositionFromScreen(
                    Minecraft.getInstance(),
                    mouseX - dragOffsetX,
                    mouseY - dragOffsetY
            );
            return true;
        }

        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any left release ends dragging, even one that did not start on the HUD.
        if (button == 0) {
            dragging = false;
            return true;
        }

        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Both keyCode 256 and KEY_O return to WorldMenuScreen instead of using the default key
        // handling.
        if (keyCode == 256 || keyCode == InputConstants.KEY_O) {
            minecraft.setScreen(new WorldMenuScreen());
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Both edges are inclusive, so the accepted range runs from x through x + w.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w
                && mouseY >= y && mouseY <= y + h;
    }

    /**
     * Draws four one-pixel strips along the inner edges of the rectangle.
     */
    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }
}
