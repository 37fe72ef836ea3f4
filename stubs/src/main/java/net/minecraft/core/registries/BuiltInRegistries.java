package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's built-in registries, filled by the vanilla stand-ins and by mods at registration. */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);

    private static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, ATTRIBUTE, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    /** The registries in the order the loader fires their registration. */
    public static List<Registry<?>> all() {
        net.minecraft.world.level.block.Blocks.AIR.getClass();
        net.minecraft.world.item.Items.AIR.getClass();
        net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH.getClass();
        return ALL;
    }
}
