/*
 * Reads only block names and positions, dropping the properties, block entities and entities the
 * game keeps. Placement ignores the settings and stops at the first block that fails to set, where
 * the game carries on.
 */
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's StructureTemplate: a size and the blocks read from its NBT ("size", "palette", "blocks"). */
public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<BlockInfo> blocks = new ArrayList<>();

    public Vec3i getSize() { return size; }

    public void load(CompoundTag tag) {
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        ListTag palette = tag.getList("palette", Tag.TAG_COMPOUND);
        List<Block> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            states.add(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(palette.getCompound(i).getString("Name"))));
        }
        blocks.clear();
        ListTag blockList = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag block = blockList.getCompound(i);
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            blocks.add(new BlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), states.get(block.getInt("state"))));
        }
    }

    /** Sets each block relative to pos; false when a block is unknown to the registry or cannot be set. */
    public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (BlockInfo info : blocks) {
            if (info.block() == null || !level.setBlock(pos.offset(info.pos()), info.block().defaultBlockState(), flags)) return false;
        }
        return true;
    }

    private record BlockInfo(BlockPos pos, Block block) {
    }
}
