package net.minecraft.client.gui;

/** Stand-in for the in-game HUD; its layers come from Forge's AddGuiOverlayLayersEvent. */
public class Gui {
}
