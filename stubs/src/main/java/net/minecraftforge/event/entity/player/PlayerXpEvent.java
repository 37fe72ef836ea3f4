package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Forge's PlayerXpEvent. */
public class PlayerXpEvent extends PlayerEvent {
    public PlayerXpEvent(Player player) {
        super(player);
    }

    /** Posted before a player gains experience points; listeners may change the amount. */
    public static class XpChange extends PlayerXpEvent {
        private int amount;

        public XpChange(Player player, int amount) {
            super(player);
            this.amount = amount;
        }

        public int getAmount() { return amount; }
        public void setAmount(int amount) { this.amount = amount; }
    }
}
