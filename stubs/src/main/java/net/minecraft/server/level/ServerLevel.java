package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** Stand-in for Minecraft's ServerLevel: its entities by UUID, saved data, structures and the particles sent. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    public final List<String> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }

    @Override
    public Scoreboard getScoreboard() { return server.getScoreboard(); }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }
    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    /** Posts EntityJoinLevelEvent; a cancelled join leaves the entity out. */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getUUID()); }

    /**
     * The particles are recorded as text rather than sent to nearby players, and the requested
     * count is returned, where the game returns how many players were sent the packet.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        particles.add(count + " " + type.name() + " at " + Math.round(x) + " " + Math.round(y) + " " + Math.round(z));
        return count;
    }
}
