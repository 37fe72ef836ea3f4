package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's font: 9 pixels a line and 6 a character. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text == null ? 0 : text.length() * 6; }

    public int width(Component text) { return width(text.getString()); }
}
