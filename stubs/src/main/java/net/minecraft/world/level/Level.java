/*
 * Terrain is fixed and flat apart from the blocks that setBlock stores.
 */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.scores.Scoreboard;

/**
 * Stand-in for Minecraft's Level: time, a flat terrain (bedrock at the bottom, stone, grass at
 * y 63, air from y 64) with the blocks that setBlock changed, sounds and entity events.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final int GROUND_Y = 64;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private long gameTime;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /** One tick: game time and day time each move on by one. */
    public void tickTime() {
        gameTime++;
        // Day time always moves here; the game moves it only while the daylight cycle rule is on.
        dayTime++;
    }

    /**
     * The game uses sky darkening, so weather and fixed-time dimensions count there; here only day
     * time does.
     */
    public boolean isDay() { return dayTime % 24000L < 13000L; }

    public abstract Scoreboard getScoreboard();

    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        if (changed != null) return changed;
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= GROUND_Y) return Blocks.AIR.defaultBlockState();
        if (pos.getY() == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
        return (pos.getY() == GROUND_Y - 1 ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        changedBlocks.put(pos, state);
        return true;
    }

    /** The first y above the highest block that is not air. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The type is ignored: any non-air block or fluid counts, while the game's
        // MOTION_BLOCKING_NO_LEAVES skips leaves.
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir() || !getFluidState(new BlockPos(x, y, z)).isEmpty()) return y + 1;
        }
        return getMinBuildHeight();
    }

    /** The terrain is there everywhere; no chunk needs loading. */
    public void getChunk(int chunkX, int chunkZ) {
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
