package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;

/** Stand-in for Minecraft's integrated server: a world folder, its levels, players and scoreboard. */
public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private GameProfile singleplayerProfile;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        // The game loads every dimension when the server starts; here only the overworld exists
        // until createLevel adds another.
        createLevel(Level.OVERWORLD, worldDir.resolve("data"));
    }

    /** The nether keeps its data in DIM-1/data, as the game does. */
    public ServerLevel createLevel(ResourceKey<Level> dimension, Path dataFolder) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key, new DimensionDataStorage(dataFolder)));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }

    public void setSingleplayerProfile(GameProfile profile) { this.singleplayerProfile = profile; }
    public boolean isSingleplayerOwner(GameProfile profile) { return profile.equals(singleplayerProfile); }
}
