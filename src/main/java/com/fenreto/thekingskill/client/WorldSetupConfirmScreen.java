/*
 * Final step of world setup: shows the chosen difficulty and balance profile with a warning that
 * they are permanent, then either returns to BalanceProfileSelectScreen with the same difficulty
 * or sends an ApplyWorldSetupPacket carrying both enum names to the server and closes. The 520x260
 * panel centred in the window is recomputed in init, mouseClicked and render, so any change to its
 * size or button layout must be made in all three. Confirmation can come from the Confirm button,
 * a left click on its rectangle, or Enter when no widget has focus; Escape never closes the
 * screen, so leaving takes Back or Confirm.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.BalanceProfile;
import com.fenreto.thekingskill.data.DifficultyMode;
import com.fenreto.thekingskill.network.ApplyWorldSetupPacket;
import com.fenreto.thekingskill.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WorldSetupConfirmScreen extends Screen {
    private final DifficultyMode difficulty;
    private final BalanceProfile profile;

    public WorldSetupConfirmScreen(DifficultyMode difficulty, BalanceProfile profile) {
        super(Component.literal("Confirmar Configurações"));
        this.difficulty = difficulty;
        this.profile = profile;
    }

    @Override
    protected void init() {
        int panelW = 520;
        int panelH = 260;
        // Centres the panel: a 854 px wide window gives panelX = (854 - 520) / 2 = 167; buttons
        // sit 42 px above the panel's bottom edge.
        int panelX = (this.width - panelW) / 2;
        int panelY = (this.height - panelH) / 2;
        int btnY = panelY + panelH - 42;

        this.addRenderableWidget(Button.builder(Component.literal("Voltar"), button -> {
            if (this.minecraft != null) this.minecraft.setScreen(new BalanceProfileSelectScreen(difficulty));
        }).bounds(panelX + 90, btnY, 130, 26).build());

        this.addRenderableWidget(Button.builder(Component.literal("Confirmar"), button -> confirmSetup())
                .bounds(panelX + panelW - 230, btnY, 150, 26).build());
    }

    private void confirmSetup() {
        // Sends the enum constant names rather than translated text, so the server receives the
        // identifiers whatever the client language.
        ModNetwork.sendToServer(new ApplyWorldSetupPacket(difficulty.name(), profile.name()));
        if (this.minecraft != null) this.minecraft.setScreen(null);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The GLFW codes for Enter and keypad Enter both confirm, unless a focused button takes
        // the key.
        if ((keyCode == 257 || keyCode == 335) && this.getFocused() == null) {
            confirmSetup();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int panelW = 520;
        int panelH = 260;
        int panelX = (this.width - panelW) / 2;
        int panelY = (this.height - panelH) / 2;
        int confirmX = panelX + panelW - 230;
        int btnY = panelY + panelH - 42;

        if (button == 0 && isInside(mouseX, mouseY, confirmX, btnY, 150, 26)) {
            confirmSetup();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(g, mouseX, mouseY, partialTick);
        // Dims everything behind the panel with a mostly opaque black overlay.
        g.fill(0, 0, this.width, this.height, 0xAA000000);

        int panelW = 520;
        int panelH = 260;
        int panelX = (this.width - panelW) / 2;
        int panelY = (this.height - panelH) / 2;

        drawPanel(g, panelX, panelY, panelW, panelH);

        g.drawCenteredString(this.font, "THE KING SKILL", this.width / 2, panelY + 18, 0xFF7DEBFF);
        g.drawCenteredString(this.font, "Confirmar Configurações", this.width / 2, panelY + 42, 0xFFFFFFFF);

        g.drawString(this.font, "Dificuldade:", panelX + 45, panelY + 80, 0xFFB8DFFF, false);
        g.drawString(this.font, Component.translatable(difficulty.nameKey), panelX + 160, panelY + 80, 0xFFFFFFFF, true);

        g.drawString(this.font, "Perfil:", panelX + 45, panelY + 105, 0xFFB8DFFF, false);
        g.drawString(this.font, profile.displayName, panelX + 160, panelY + 105, 0xFFFFFFFF, true);

        g.drawCenteredString(this.font, "⚠ Essas escolhas serão permanentes neste mundo.", this.width / 2, panelY + 145, 0xFFFF7777);
        g.drawCenteredString(this.font, "Elas afetam skills, mobs, bosses, elites, eras e balanceamento.", this.width / 2, panelY + 162, 0xFFFFCC66);

        // Called last so the buttons are drawn on top of the panel.
        super.render(g, mouseX, mouseY, partialTick);
    }

    /**
     * Layers fills from the outside in: a 5 px glow, a 2 px border, the dark body, then 1 px
     * edges, light on top and left and darker on bottom and right, each drawn over the previous.
     */
    private void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x - 5, y - 5, x + w + 5, y + h + 5, 0x6600BFFF);
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xAA003C88);
        g.fill(x, y, x + w, y + h, 0xEE020814);
        g.fill(x, y, x + w, y + 1, 0xFF7DEBFF);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF006CFF);
        g.fill(x, y, x + 1, y + h, 0xFF7DEBFF);
        g.fill(x + w - 1, y, x + w, y + h, 0xFF006CFF);
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Both edges count as inside, so the tested area is one pixel larger than the button on
        // the right and bottom.
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is ignored so the permanent choice cannot be skipped; only Back or Confirm leave
        // this screen.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open, including in singleplayer.
        return false;
    }
}
