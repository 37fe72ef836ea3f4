package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

/** Stand-in for the client's I18n, over the loaded language. */
public final class I18n {
    private I18n() {
    }

    public static String get(String key, Object... args) { return Language.getInstance().format(key, args); }

    public static boolean exists(String key) { return Language.getInstance().has(key); }
}
