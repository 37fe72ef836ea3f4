package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TagKey: names a tag of one registry. */
public record TagKey<T>(String registry, ResourceLocation location) {
}
