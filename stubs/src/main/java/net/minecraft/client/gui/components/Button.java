/*
 * Runs OnPress on a click inside its bounds or on Enter, Space or keypad Enter, and draws a grey
 * box with its label.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Button: a labelled rectangle that runs its action when clicked. */
public class Button {
    private final Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(Builder builder) {
        this.message = builder.message;
        this.onPress = builder.onPress;
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button presses it here, while Minecraft's widgets take only the left button.
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onPress.onPress(this);
        return true;
    }

    /** Enter, Space or keypad Enter presses the focused button. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
        onPress.onPress(this);
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF555555);
        graphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(this); }
    }
}
