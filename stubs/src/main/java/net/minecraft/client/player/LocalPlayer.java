package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for the client's own player: its own copy of the player, filled by what the server sends. */
public class LocalPlayer extends Player {
    public LocalPlayer(Level level, GameProfile profile) {
        super(level, profile);
    }
}
