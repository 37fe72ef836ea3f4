package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's text Style: a colour, or none. */
public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) { return new Style(rgb); }

    public Style withColor(ChatFormatting formatting) { return new Style(formatting.getColor()); }

    public Integer getColor() { return color; }
}
