/*
 * Renders its literal, or else its key formatted by Language with the arguments, then each
 * sibling's text; the style never affects getString.
 */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in for Minecraft's MutableComponent: its own text, then its siblings in order. */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public Style getStyle() { return style; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        style = style.withColor(formatting);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : Language.getInstance().format(key, args));
        for (Component sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public String toString() { return getString(); }
}
