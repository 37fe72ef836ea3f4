package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Stand-in for Minecraft's item tags; the vanilla item stand-ins say which tags they carry. */
public final class ItemTags {
    public static final TagKey<Item> WOOL = new TagKey<>("item", ResourceLocation.withDefaultNamespace("wool"));

    private ItemTags() {
    }
}
