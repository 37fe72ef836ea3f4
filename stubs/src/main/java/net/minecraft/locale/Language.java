/*
 * Merges each loaded namespace's en_us.json into one map, a later load overwriting a shared key,
 * and fills arguments with its own scanner: "%2$s %s" with ("a", "b") gives "b a", since a
 * numbered slot does not advance the plain count.
 */
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Language: en_us strings of each loaded namespace; a missing key renders as itself. */
public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** Reads assets/<namespace>/lang/en_us.json from the classpath, if it is there. */
    public void loadNamespace(String namespace) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> loaded = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            strings.putAll(loaded);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the language file of " + namespace, e);
        }
    }

    public boolean has(String key) { return strings.containsKey(key); }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }

    /** Fills %s, %d and %n$s with the arguments; %% is a percent sign. */
    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            int index = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j < pattern.length() && pattern.charAt(j) == '$') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                j++;
            } else {
                j = i + 1;
            }
            char type = j < pattern.length() ? pattern.charAt(j) : ' ';
            if (type == '%') {
                out.append('%');
            } else if (type == 's' || type == 'd') {
                int argIndex = index >= 0 ? index : next++;
                out.append(argIndex < args.length ? render(args[argIndex]) : "");
            } else {
                out.append(c);
                continue;
            }
            i = j;
        }
        return out.toString();
    }

    private static String render(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }
}
