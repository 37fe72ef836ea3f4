package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Entity: identity, level, position, motion, persistent data and name flags. */
public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private boolean customNameVisible;
    private boolean glowingTag;
    public int tickCount;
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public String getScoreboardName() { return getStringUUID(); }
    /**
     * Ignores any custom name and gives the type id, such as minecraft:zombie, where the game
     * gives the custom name or the translated type name.
     */
    public Component getName() { return Component.literal(type.toString()); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The host never turns an entity: each looks level, towards +z. */
    public Vec3 getLookAngle() {
        return new Vec3(0.0, 0.0, 1.0);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    /** Forge's per-entity data, saved with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public void setCustomName(Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public void setGlowingTag(boolean glowing) { this.glowingTag = glowing; }
    public boolean hasGlowingTag() { return glowingTag; }

    /**
     * Only counts ticks; none of the game's movement, fire or air handling runs.
     */
    public void tick() {
        tickCount++;
    }
}
