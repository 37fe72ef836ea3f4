/*
 * Places the three Wisdom Monument structure templates in the overworld, and turns a player's
 * stored blessing level into an experience multiplier. Generation runs once for each unlocked
 * stage. A host player is chosen, and up to 128 random spots on a ring around that player are
 * tested for flat land or open water. The first valid spot has its chunks loaded, gets a platform
 * if it is over water, and receives the template. When every random spot fails, a fixed angle and
 * distance for the stage is used instead, and a successful placement records its origin in
 * WorldSettingsData and messages the online players.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.TheKingSkill;
import com.fenreto.thekingskill.data.WorldSettingsData;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class WisdomMonumentManager
{
    /**
     * Player persistent-data key holding the blessing level; getBlessingLevel reads it and clamps
     * it to 0..3.
     */
    public static final String BLESSING_LEVEL_KEY = "thekingskill_wisdom_blessing_level";
    public static final String XP_REMAINDER_KEY = "thekingskill_wisdom_xp_remainder";

    /**
     * Number of random ring positions tried before falling back to the fixed position.
     */
    private static final int MAX_SEARCH_ATTEMPTS = 128;
    /**
     * Largest allowed gap, in blocks, between the lowest and highest sampled land surface under a
     * footprint.
     */
    private static final int MAX_HEIGHT_DIFFERENCE = 10;

    /**
     * Extra blocks the platform extends beyond the template footprint on each side; the same
     * margin pads the chunk-loading area.
     */
    private static final int OCEAN_PLATFORM_MARGIN = 3;
    /**
     * Depth of the support columns under the platform's outer ring; inner columns go down only 2.
     */
    private static final int OCEAN_FOUNDATION_DEPTH = 6;

    private WisdomMonumentManager()
    {
    }

    /**
     * Verifica, em cada Era já liberada, se o monumento correspondente ainda
     * não foi gerado no mundo e, nesse caso, tenta gerá-lo.
     */
    public static void ensureUnlockedMonuments(ServerLevel level)
    {
        // Monuments are placed and tracked only in the overworld, so calls for any other dimension
        // do nothing.
        if (level.dimension() != Level.OVERWORLD)
        {
            return;
        }

        WorldSettingsData data = WorldSettingsData.get(level);
        // Era 0 unlocks stage 1, era 1 unlocks stages 1-2, and era 2 or higher unlocks all three,
        // capped at 3.
        int maxUnlockedStage = Math.min(3, data.getEra() + 1);

        for (int stage = 1; stage <= maxUnlockedStage; stage++)
        {
            // Stages already recorded are skipped, so repeated calls retry only the stages not yet
            // generated.
            if (!data.isWisdomMonumentGenerated(stage))
            {
                tryGenerate(level, data, stage);
            }
        }
    }

    /**
     * Re-runs the unlocked-stage check, so a raised era can add a new stage to generate.
     */
    public static void onEraChanged(ServerLevel level)
    {
        ensureUnlockedMonuments(level);
    }

    /**
     * Returns the lowest stage whose stored origin lies within 32 blocks of the position (squared
     * distance up to 1024), or 0 if none does; the stored value is the template's corner origin,
     * not its center.
     */
    public static int findStageAt(WorldSettingsData data, BlockPos clickedPos)
    {
        for (int stage = 1; stage <= 3; stage++)
        {
            BlockPos monumentPos = data.getWisdomMonumentPos(stage);

            if (monumentPos != null && monumentPos.distSqr(clickedPos) <= 32.0 * 32.0)
            {
                return stage;
            }
        }

        return 0;
    }

    public static int getBlessingLevel(ServerPlayer player)
    {
        // A missing key reads as 0, and out-of-range stored values are clamped into 0..3.
        return Math.max(
                0,
                Math.min(
                        3,
                        player.getPersistentData().getInt(BLESSING_LEVEL_KEY)
                )
        );
    }

    /**
     * Monumento 1 = +10%; Monumento 2 = +19%; Monumento 3 = +27%.
     */
    public static int getXpBonusPercent(int blessingLevel)
    {
        // Input is clamped first, so negative levels give 0 and levels above 3 give 27.
        return switch (Math.max(0, Math.min(3, blessingLevel)))
        {
            case 1 -> 10;
            case 2 -> 19;
            case 3 -> 27;
            default -> 0;
        };
    }

    public static double getXpMultiplier(ServerPlayer player)
    {
        // For example, blessing level 2 gives 1.0 + 19/100 = 1.19.
        return 1.0D + getXpBonusPercent(getBlessingLevel(player)) / 100.0D;
    }

    /**
     * Loads the stage's template and tries to place it around a host player; if the template or
     * host is missing it logs and returns without recording anything, leaving the stage for a
     * later call.
     */
    private static void tryGenerate(
            ServerLevel level,
            WorldSettingsData data,
            int stage
    )
    {
        ResourceLocation structureId = ResourceLocation.fromNamespaceAndPath(
                "thekingskill",
                "wisdom_monument_" + stage
        );

        Optional<StructureTemplate> structureOptional = level
                .getStructureManager()
                .get(structureId);

        if (structureOptional.isEmpty())
        {
            TheKingSkill.LOGGER.error("Estrutura n\u00e3o encontrada: {}", structureId);
            return;
        }

        // The ring is centered on this player, so where the monument lands depends on who is
        // online when generation runs.
        ServerPlayer host = findHost(level);

        if (host == null)
        {
            TheKingSkill.LOGGER.debug(
                    "Nenhum jogador online para servir de refer\u00eancia ao Monumento da Sabedoria {}.",
                    stage
            );
            return;
        }

        StructureTemplate structure = structureOptional.get();
        RandomSource random = level.getRandom();

        BlockPos hostPos = host.blockPosition();

        // The stage 1 ring spans 120-190 blocks, stage 2 spans 160-240, and stage 3 spans 200-285.
        int minDistance = switch (stage)
        {
            case 1 -> 120;
            case 2 -> 160;
            default -> 200;
        };

        int maxDistance = switch (stage)
        {
            case 1 -> 190;
            case 2 -> 240;
            default -> 285;
        };

        // Tentativas aleatórias primeiro, para aproveitar o terreno original
        // sempre que houver uma área adequada.
        for (int attempt = 0; attempt < MAX_SEARCH_ATTEMPTS; attempt++)
        {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // The +1 makes the maximum reachable: stage 1 draws nextInt(71), which gives 120 to
            // 190.
            int distance = minDistance + random.nextInt((maxDistance - minDistance) + 1);

            // The polar offset is rounded to whole blocks; for example, angle 0 with distance 150
            // puts the target 150 blocks along positive X with Z unchanged.
            int targetX = hostPos.getX() + (int) Math.round(Math.cos(angle) * distance);
            int targetZ = hostPos.getZ() + (int) Math.round(Math.sin(angle) * distance);

            PlacementTarget target = findPlacementTarget(
                    level,
                    targetX,
                    targetZ,
                    structure
            );

            if (target == null)
            {
                continue;
            }

            // Shifts from the center to the template's corner origin; a 15-wide template gets -7,
            // so it spans center-7 to center+7.
            BlockPos origin = target.center().offset(
                    -structure.getSize().getX() / 2,
                    0,
                    -structure.getSize().getZ() / 2
            );

            // Chunks under the footprint plus margin are loaded before any block is written.
            loadStructureChunks(level, origin, structure);

            // Only all-water targets get the platform, because land targets have already passed
            // the flatness check.
            if (target.overWater())
            {
                createOceanFoundation(level, origin, structure);
            }

            // A failed placement falls through to the next attempt instead of ending the search.
            if (placeTemplate(level, structure, origin, random))
            {
                data.setWisdomMonument(stage, origin);
                notifyPlayers(level, stage);

                TheKingSkill.LOGGER.info(
                        "Monumento da Sabedoria {} gerado ao redor do host {} em {}{}",
                        stage,
                        host.getGameProfile().getName(),
                        origin,
                        target.overWater() ? " sobre uma funda\u00e7\u00e3o oce\u00e2nica" : ""
                );
                return;
            }
        }

        // Sem terreno ideal perto do jogador: usa uma posição geometricamente
        // derivada do host.
        generateGuaranteedNearHost(level, data, stage, structure, host, random);
    }

    /**
     * Prefere o dono do mundo em singleplayer; caso contrário, usa o primeiro
     * jogador online.
     */
    private static ServerPlayer findHost(ServerLevel level)
    {
        // With nobody online, null is returned and tryGenerate aborts.
        List<ServerPlayer> players = level.getServer().getPlayerList().getPlayers();

        if (players.isEmpty())
        {
            return null;
        }

        for (ServerPlayer player : players)
        {
            if (level.getServer().isSingleplayerOwner(player.getGameProfile()))
            {
                return player;
            }
        }

        // When no singleplayer owner is found, as on a dedicated server, the first player in list
        // order is taken.
        return players.getFirst();
    }

    /**
     * Samples the surface on a grid over the footprint. It returns a center at the tallest land
     * height when every sample is solid land within the height limit. It returns a center at the
     * center column's surface, flagged overWater, when every sample is water. Otherwise it returns
     * null.
     */
    private static PlacementTarget findPlacementTarget(
            ServerLevel level,
            int centerX,
            int centerZ,
            StructureTemplate structure
    )
    {
        // Half-extents have a floor of 3, so tiny templates still get a sampled area.
        int halfX = Math.max(3, structure.getSize().getX() / 2);
        int halfZ = Math.max(3, structure.getSize().getZ() / 2);

        int centerSurfaceY = level.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                centerX,
                centerZ
        );

        // Rejects spots whose surface is within 4 blocks of the bottom of the world, or where the
        // template's height would reach the build limit.
        if (centerSurfaceY <= level.getMinBuildHeight() + 4
                || centerSurfaceY + structure.getSize().getY() >= level.getMaxBuildHeight())
        {
            return null;
        }

        int minSurfaceY = Integer.MAX_VALUE;
        int maxSurfaceY = Integer.MIN_VALUE;
        int waterSamples = 0;
        int landSamples = 0;

        // Grid spacing is half the half-extent but at least 3; a 15x15 template gives half 7 and
        // step 3, so offsets -7, -4, -1, 2 and 5 on each axis, 25 samples in all.
        int xStep = Math.max(3, halfX / 2);
        int zStep = Math.max(3, halfZ / 2);

        for (int xOffset = -halfX; xOffset <= halfX; xOffset += xStep)
        {
            for (int zOffset = -halfZ; zOffset <= halfZ; zOffset += zStep)
            {
                int sampleX = centerX + xOffset;
                int sampleZ = centerZ + zOffset;

                // Força o carregamento do chunk antes de ler o relevo.
                level.getChunk(sampleX >> 4, sampleZ >> 4);

                int surfaceY = level.getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        sampleX,
                        sampleZ
                );

                // The heightmap returns the first free Y, so the block just below it is the actual
                // surface block.
                BlockPos ground = new BlockPos(sampleX, surfaceY - 1, sampleZ);

                // Water samples are counted but do not feed the height range.
                if (level.getFluidState(ground).is(FluidTags.WATER))
                {
                    waterSamples++;
                    continue;
                }

                // Any other fluid, such as lava, disqualifies the spot.
                if (!level.getFluidState(ground).isEmpty())
                {
                    return null;
                }

                // Air at the sampled ground also disqualifies the spot.
                if (level.getBlockState(ground).isAir())
                {
                    return null;
                }

                landSamples++;
                minSurfaceY = Math.min(minSurfaceY, surfaceY);
                maxSurfaceY = Math.max(maxSurfaceY, surfaceY);
            }
        }

        // Every sample was water, so the platform will be built at the center column's surface
        // height.
        if (waterSamples > 0 && landSamples == 0)
        {
            return new PlacementTarget(
                    new BlockPos(centerX, centerSurfaceY, centerZ),
                    true
            );
        }

        // A mix of water and land is rejected.
        if (waterSamples > 0 || landSamples == 0)
        {
            return null;
        }

        // For example, sampled heights from 64 to 75 differ by 11 and are rejected, while 64 to 74
        // pass.
        if (maxSurfaceY - minSurfaceY > MAX_HEIGHT_DIFFERENCE)
        {
            return null;
        }

        return new PlacementTarget(
                new BlockPos(
                        centerX,
                        // Usa a maior altura para não enterrar a estrutura
                        // quando houver uma elevação pequena.
                        maxSurfaceY,
                        centerZ
                ),
                false
        );
    }

    /**
     * Fallback placement at a fixed angle and distance from the host, with no terrain checks; the
     * platform is laid under the footprint whatever the ground is, and overWater changes only the
     * log text.
     */
    private static void generateGuaranteedNearHost(
            ServerLevel level,
            WorldSettingsData data,
            int stage,
            StructureTemplate structure,
            ServerPlayer host,
            RandomSource random
    )
    {
        int distance = switch (stage)
        {
            case 1 -> 150;
            case 2 -> 205;
            default -> 260;
        };

        // Stage 1 uses 152 degrees, stage 2 uses 249 and stage 3 uses 346, so the three fallback
        // sites lie in different directions.
        double angle = Math.toRadians(55 + stage * 97);

        // Stage 1, at 152 degrees and 150 blocks, gives offsets of about -132 on X and +70 on Z.
        int centerX = host.getBlockX()
                + (int) Math.round(Math.cos(angle) * distance);
        int centerZ = host.getBlockZ()
                + (int) Math.round(Math.sin(angle) * distance);

        // The center chunk is loaded so the heightmap read below reflects generated terrain.
        level.getChunk(centerX >> 4, centerZ >> 4);

        int surfaceY = level.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                centerX,
                centerZ
        );

        BlockPos ground = new BlockPos(centerX, surfaceY - 1, centerZ);

        boolean overWater = level.getFluidState(ground).is(FluidTags.WATER);

        // The origin Y comes from the surface height of the center column only.
        BlockPos origin = new BlockPos(
                centerX - structure.getSize().getX() / 2,
                surfaceY,
                centerZ - structure.getSize().getZ() / 2
        );

        loadStructureChunks(level, origin, structure);
        createOceanFoundation(level, origin, structure);

        if (placeTemplate(level, structure, origin, random))
        {
            data.setWisdomMonument(stage, origin);
            notifyPlayers(level, stage);

            TheKingSkill.LOGGER.info(
                    "Monumento da Sabedoria {} gerado pela posi\u00e7\u00e3o garantida ao redor do host {} em {}{}",
                    stage,
                    host.getGameProfile().getName(),
                    origin,
                    overWater ? " sobre a \u00e1gua" : " sobre uma base nivelada"
            );
        }
        else
        {
            TheKingSkill.LOGGER.error(
                    "Falha total ao gerar o Monumento da Sabedoria {} perto do host.",
                    stage
            );
        }
    }

    /**
     * Places the template unrotated, unmirrored and with its entities, using the given position as
     * both origin and pivot, and returns whether placement succeeded.
     */
    private static boolean placeTemplate(
            ServerLevel level,
            StructureTemplate structure,
            BlockPos origin,
            RandomSource random
    )
    {
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setMirror(Mirror.NONE)
                .setRotation(Rotation.NONE)
                .setIgnoreEntities(false);

        // Coloca a NBT sem resolver observadores.
        return structure.placeInWorld(
                level,
                origin,
                origin,
                settings,
                random,
                Block.UPDATE_CLIENTS
        );
    }

    /**
     * Loads every chunk the padded footprint touches; for example, origin X 100 with size 15
     * covers X 97 to 118, which is chunks 6 to 7.
     */
    private static void loadStructureChunks(
            ServerLevel level,
            BlockPos origin,
            StructureTemplate structure
    )
    {
        int minChunkX = (origin.getX() - OCEAN_PLATFORM_MARGIN) >> 4;
        int minChunkZ = (origin.getZ() - OCEAN_PLATFORM_MARGIN) >> 4;
        int maxChunkX = (origin.getX() + structure.getSize().getX() + OCEAN_PLATFORM_MARGIN) >> 4;
        int maxChunkZ = (origin.getZ() + structure.getSize().getZ() + OCEAN_PLATFORM_MARGIN) >> 4;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++)
        {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++)
            {
                level.getChunk(chunkX, chunkZ);
            }
        }
    }

    /**
     * Builds a one-block-thick deck under the padded footprint and hangs support columns from it
     * down into water or air.
     */
    private static void createOceanFoundation(
            ServerLevel level,
            BlockPos origin,
            StructureTemplate structure
    )
    {
        int minX = origin.getX() - OCEAN_PLATFORM_MARGIN;
        // With a margin of 3, a 15-wide template gives a 21-wide deck.
        int maxX = origin.getX() + structure.getSize().getX() - 1 + OCEAN_PLATFORM_MARGIN;
        int minZ = origin.getZ() - OCEAN_PLATFORM_MARGIN;
        int maxZ = origin.getZ() + structure.getSize().getZ() - 1 + OCEAN_PLATFORM_MARGIN;

        // The deck sits directly under the template's lowest layer.
        int deckY = origin.getY() - 1;

        for (int x = minX; x <= maxX; x++)
        {
            for (int z = minZ; z <= maxZ; z++)
            {
                // The outermost ring of the deck uses a different block and deeper supports than
                // the interior.
                boolean platformEdge = x == minX
                        || x == maxX
                        || z == minZ
                        || z == maxZ;

                level.setBlock(
                        new BlockPos(x, deckY, z),
                        platformEdge
                                ? Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                                : Blocks.DEEPSLATE_TILES.defaultBlockState(),
                        Block.UPDATE_ALL
                );

                int depth = platformEdge ? OCEAN_FOUNDATION_DEPTH : 2;

                for (int foundationOffset = 1; foundationOffset <= depth; foundationOffset++)
                {
                    BlockPos below = new BlockPos(
                            x,
                            deckY - foundationOffset,
                            z
                    );

                    // Filling stops at the first solid block with no fluid, so water and air below
                    // are replaced but existing ground is kept.
                    if (!level.getBlockState(below).isAir()
                            && level.getFluidState(below).isEmpty())
                    {
                        break;
                    }

                    level.setBlock(
                            below,
                            Blocks.DEEPSLATE_BRICKS.defaultBlockState(),
                            Block.UPDATE_ALL
                    );
                }
            }
        }
    }

    /**
     * Sends the translatable appearance message, with the stage number, to every online player on
     * the server, not just those in this level.
     */
    private static void notifyPlayers(ServerLevel level, int stage)
    {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers())
        {
            player.sendSystemMessage(
                    Component.translatable(
                            "message.thekingskill.wisdom_monument_appeared",
                            stage
                    )
            );
        }
    }

    /**
     * Column chosen for the template together with its base Y; overWater marks that a platform
     * must be built.
     */
    private record PlacementTarget(
            BlockPos center,
            boolean overWater
    )
    {
    }
}
