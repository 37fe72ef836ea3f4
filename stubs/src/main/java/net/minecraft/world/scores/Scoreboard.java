package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Scoreboard: teams by name, and each entry in at most one team. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByEntry = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String entry) { return teamsByEntry.get(entry); }

    /** An entry already in a team leaves it first. */
    public boolean addPlayerToTeam(String entry, PlayerTeam team) {
        PlayerTeam old = getPlayersTeam(entry);
        if (old != null) removePlayerFromTeam(entry, old);
        teamsByEntry.put(entry, team);
        team.players.add(entry);
        return true;
    }

    public void removePlayerFromTeam(String entry, PlayerTeam team) {
        if (getPlayersTeam(entry) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
        teamsByEntry.remove(entry);
        team.players.remove(entry);
    }
}
