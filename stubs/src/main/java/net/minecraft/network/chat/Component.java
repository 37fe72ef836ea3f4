package net.minecraft.network.chat;

/** Stand-in for Minecraft's text Component: literal or translatable text, rendered through the loaded language. */
public interface Component {
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    default MutableComponent copy() {
        return literal("").append(this);
    }
}
