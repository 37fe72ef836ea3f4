package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for the client's own player: its own copy of the player, filled by what the server sends. */
public class LocalPlayer extends Player {
    public LocalPlayer(Level level, GameProfile profile) {
        super(level, profile);
    }

    public PlayerSkin getSkin() {
        return new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"));
    }
}
