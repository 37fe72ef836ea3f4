package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a player's skin: its texture. */
public record PlayerSkin(ResourceLocation texture) {
}
