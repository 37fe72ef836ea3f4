/*
 * Holds the client's kingdom name in static state and persists it to a small text file chosen per
 * world. loadForCurrentWorld picks the file for the current singleplayer world or server and
 * rereads only when that path changes. In multiplayer it also seeds a server that has no file from
 * a shared default. setKingdomName and clear sanitize the name and write it back through save.
 * Writes go to the paths set during resolution, so nothing is saved until a load has set them.
 */
package com.fenreto.thekingskill.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Nome do reino separado por save/world.
 *
 * SP: salvo dentro da pasta world/<save>/
 * MP/servidor: salvo em config/thekingskill/kingdoms/<servidor>.txt
 */
public final class ClientKingdomState {
    /**
     * loadedWorldKey is the absolute normalized path of the last file loaded; when it matches,
     * loadForCurrentWorld skips rereading the disk.
     */
    private static String kingdomName = "";
    private static String loadedWorldKey = "";
    private static Path saveFile;
    private static Path multiplayerFallbackFile;

    private ClientKingdomState() {
    }

    /**
     * Reads one global config file rather than a per-world one, and clears the multiplayer default
     * so saves go only there.
     */
    public static void load(Path gameDirectory) {
        Path file = gameDirectory.resolve("config").resolve("thekingskill_kingdom.txt");
        multiplayerFallbackFile = null;
        loadFile(file);
        loadedWorldKey = file.toAbsolutePath().normalize().toString();
    }

    public static void loadForCurrentWorld(Minecraft minecraft) {
        // Outside a world everything is reset, including loadedWorldKey, so the next world always
        // reloads.
        if (minecraft == null || minecraft.player == null || minecraft.level == null) {
            resetLoadedState();
            return;
        }

        Path file = resolveWorldSaveFile(minecraft);

        if (file == null) {
            resetLoadedState();
            return;
        }

        String worldKey = file.toAbsolutePath().normalize().toString();
        if (worldKey.equals(loadedWorldKey)) {
            return;
        }

        loadFile(file);

        // Sem arquivo salvo para este servidor (um reino apagado fica salvo vazio): usa o nome padrao de multiplayer e grava no arquivo do servidor.
        if (!hasKingdom() && !Files.exists(file) && multiplayerFallbackFile != null && Files.exists(multiplayerFallbackFile)) {
            try {
                kingdomName = sanitize(Files.readString(multiplayerFallbackFile, StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                kingdomName = "";
            }

            if (hasKingdom()) {
                save();
            }
        }

        loadedWorldKey = worldKey;
    }

    /**
     * saveFile is set before reading, so later saves target it even when the file does not exist
     * yet; an unreadable file counts as no kingdom.
     */
    private static void loadFile(Path file) {
        saveFile = file;
        kingdomName = "";

        if (!Files.exists(saveFile)) {
            return;
        }

        try {
            kingdomName = sanitize(Files.readString(saveFile, StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            kingdomName = "";
        }
    }

    /**
     * When an integrated server is present, the name lives inside that world's save folder.
     * Otherwise there is one file per server under config/thekingskill/kingdoms, plus the shared
     * default path.
     */
    private static Path resolveWorldSaveFile(Minecraft minecraft) {
        Path gameDirectory = minecraft.gameDirectory.toPath();

        Path singleplayerWorld = currentSingleplayerWorldPath(minecraft);
        if (singleplayerWorld != null) {
            multiplayerFallbackFile = null;
            return singleplayerWorld.resolve("thekingskill_kingdom.txt");
        }

        String worldId = currentMultiplayerWorldId(minecraft);
        if (worldId == null || worldId.isBlank()) {
            worldId = "multiplayer";
        }

        Path kingdomsDir = gameDirectory.resolve("config").resolve("thekingskill").resolve("kingdoms");
        multiplayerFallbackFile = kingdomsDir.resolve("_multiplayer_default.txt");
        return kingdomsDir.resolve(worldId + ".txt");
    }

    private static Path currentSingleplayerWorldPath(Minecraft minecraft) {
        if (minecraft.getSingleplayerServer() != null) {
            return minecraft.getSingleplayerServer().getWorldPath(LevelResource.ROOT);
        }

        return null;
    }

    private static String currentMultiplayerWorldId(Minecraft minecraft) {
        if (minecraft.getCurrentServer() != null) {
            String ip = minecraft.getCurrentServer().ip == null ? "server" : minecraft.getCurrentServer().ip;

            // IMPORTANTE:
            // Não separa o mesmo servidor por porta.
            // port 25565, port 25566 ou porta padrão omitida viram a mesma "save" do servidor.
            String normalizedHost = normalizeServerAddress(ip);
            if (normalizedHost.isBlank()) {
                normalizedHost = "server";
            }

            // Example: "Play.Host.Net:25565" normalizes to "play.host.net", giving
            // "server_play_host_net_" plus the hex hash of the normalized host; the hash separates
            // hosts whose sanitized names collide.
            return "server_" + sanitizeFileName(normalizedHost) + "_" + stableHash(normalizedHost);
        }

        return "multiplayer";
    }

    /**
     * A name made only of spaces counts as no kingdom.
     */
    public static boolean hasKingdom() {
        return kingdomName != null && !kingdomName.trim().isEmpty();
    }

    public static String getKingdomName() {
        return hasKingdom() ? kingdomName.trim() : "";
    }

    public static String getLoadedWorldKey() {
        return loadedWorldKey == null ? "" : loadedWorldKey;
    }

    /**
     * Setting a name before any load first loads the current world. A null name clears only the
     * in-memory name and writes nothing. If no file can be resolved, the sanitized name stays in
     * memory only.
     */
    public static void setKingdomName(String name) {
        if (saveFile == null) {
            loadForCurrentWorld(Minecraft.getInstance());
        }

        if (name == null) {
            kingdomName = "";
            return;
        }

        kingdomName = sanitize(name);
        save();
    }

    public static void clear() {
        kingdomName = "";
        save();
    }

    /**
     * Writes the world's file and, for servers, the shared default too, so the last name used on
     * any server seeds servers without their own file; write errors are ignored.
     */
    private static void save() {
        if (saveFile == null) {
            return;
        }

        try {
            Files.createDirectories(saveFile.getParent());
            Files.writeString(saveFile, getKingdomName(), StandardCharsets.UTF_8);

            if (multiplayerFallbackFile != null) {
                Files.createDirectories(multiplayerFallbackFile.getParent());
                Files.writeString(multiplayerFallbackFile, getKingdomName(), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Keeps letters, digits, spaces, underscores and hyphens, stops at 24 kept characters, then
     * trims. Example: "  Reino!@ Azul  " becomes "Reino Azul".
     */
    private static String sanitize(String value) {
        StringBuilder result = new StringBuilder();
        String trimmed = value == null ? "" : value.trim();

        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-') {
                result.append(c);
            }

            if (result.length() >= 24) {
                break;
            }
        }

        return result.toString().trim();
    }

    /**
     * Unlike sanitize, disallowed characters become underscores instead of being dropped, with a
     * cap of 48, so the dots in a host turn into underscores.
     */
    private static String sanitizeFileName(String value) {
        StringBuilder result = new StringBuilder();
        String trimmed = value == null ? "world" : value.trim();

        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                result.append(c);
            } else {
                result.append('_');
            }

            if (result.length() >= 48) {
                break;
            }
        }

        if (result.isEmpty()) {
            return "world";
        }

        return result.toString();
    }

    private static String normalizeServerAddress(String value) {
        if (value == null) {
            return "";
        }

        String address = value.trim().toLowerCase();

        // Remove protocolos comuns sem transformar host em porta.
        if (address.startsWith("tcp://")) {
            address = address.substring("tcp://".length());
        }

        if (address.startsWith("udp://")) {
            address = address.substring("udp://".length());
        }

        // Se vier [ipv6]:porta, preserva somente o host dentro dos colchetes.
        if (address.startsWith("[")) {
            int end = address.indexOf(']');
            if (end > 0) {
                return address.substring(1, end);
            }
        }

        // Remove caminho, se alguém digitar host/path.
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }

        // Se vier host:porta simples, remove apenas o último :porta.
        // Não mexe em IPv6 sem colchetes porque ele já tem vários :.
        int firstColon = address.indexOf(':');
        int lastColon = address.lastIndexOf(':');

        if (firstColon >= 0 && firstColon == lastColon) {
            address = address.substring(0, firstColon);
        }

        return address.trim();
    }

    private static void resetLoadedState() {
        kingdomName = "";
        loadedWorldKey = "";
        saveFile = null;
        multiplayerFallbackFile = null;
    }

    /**
     * String.hashCode is fixed by the Java language spec, so the id is stable across runs; null
     * maps to "0".
     */
    private static String stableHash(String value) {
        return Integer.toHexString(value == null ? 0 : value.hashCode());
    }
}
