package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/** Stand-in for Minecraft's LayeredDraw: HUD layers drawn in order. */
public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
