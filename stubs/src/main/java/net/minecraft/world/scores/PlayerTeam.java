package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's scoreboard team: its members by name, colour, prefix and flags. */
public class PlayerTeam {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    /**
     * Starts as null here; the game's team starts with ChatFormatting.RESET, so getColor never
     * gives null there.
     */
    private ChatFormatting color;
    private Component playerPrefix = Component.empty();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public Collection<String> getPlayers() { return players; }
    public void setColor(ChatFormatting color) { this.color = color; }
    public ChatFormatting getColor() { return color; }
    public void setPlayerPrefix(Component prefix) { this.playerPrefix = prefix; }
    public Component getPlayerPrefix() { return playerPrefix; }
    public void setAllowFriendlyFire(boolean allow) { this.allowFriendlyFire = allow; }
    public void setSeeFriendlyInvisibles(boolean see) { this.seeFriendlyInvisibles = see; }
}
