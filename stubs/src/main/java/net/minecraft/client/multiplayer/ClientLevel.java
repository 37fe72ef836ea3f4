package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

/** Stand-in for the client's copy of the level it is in. */
public class ClientLevel extends Level {
    private final Scoreboard scoreboard = new Scoreboard();

    public ClientLevel() {
        super(Level.OVERWORLD, true);
    }

    @Override
    public Scoreboard getScoreboard() { return scoreboard; }
}
