/*
 * Keeps the widgets init() adds, draws them in order, gives a click to the first widget that takes
 * it, and on Tab focuses the next widget, wrapping round to the first.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Screen: its widgets, input handlers, Escape closing it, and Tab moving the focus. */
public abstract class Screen {
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_TAB = 258;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> renderables = new ArrayList<>();
    private Button focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen, and again on a resize. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : renderables) button.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Dims the world behind the screen. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public void tick() {
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        if (focused != null && focused.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (keyCode == KEY_TAB && !renderables.isEmpty()) {
            // Modifiers are ignored here, so Shift+Tab also moves forward, while Minecraft's
            // screens step backward on it.
            focused = renderables.get((renderables.indexOf(focused) + 1) % renderables.size());
            return true;
        }
        return false;
    }

    public Button getFocused() { return focused; }

    public boolean charTyped(char codePoint, int modifiers) { return false; }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A click does not focus the widget here, unlike Minecraft's screens.
        for (Button widget : new ArrayList<>(renderables)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public boolean shouldCloseOnEsc() { return true; }

    public boolean isPauseScreen() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {
    }
}
