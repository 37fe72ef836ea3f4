/*
 * Unlike the game's Player, this keeps each shown message as text in messages.
 */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's Player: profile, experience, inventory, and every message it is shown,
 * kept as rendered text ("chat: ...", "actionbar: ...", "title: ...", "subtitle: ...").
 */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public final List<String> messages = new ArrayList<>();
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override
    public String getScoreboardName() { return gameProfile.getName(); }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add((actionBar ? "actionbar: " : "chat: ") + message.getString());
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** Levels never go below 0; the progress into a level resets when they drop to 0. */
    public void giveExperienceLevels(int levels) {
        // Vanilla clears progress and total only when the level would drop below 0. Here they are
        // also cleared when the level lands exactly on 0.
        experienceLevel = Math.max(0, experienceLevel + levels);
        if (experienceLevel == 0) {
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    /** Adds points, levelling up with vanilla's cost per level. */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }
}
