package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting: the text colours the mod uses. */
public enum ChatFormatting {
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    LIGHT_PURPLE(0xFF55FF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() { return color; }
}
