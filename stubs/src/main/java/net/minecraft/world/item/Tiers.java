package net.minecraft.world.item;

/** Stand-in for the vanilla tool tiers, with their durability. */
public enum Tiers implements Tier {
    DIAMOND(1561),
    NETHERITE(2031);

    private final int uses;

    Tiers(int uses) {
        this.uses = uses;
    }

    public int getUses() { return uses; }
}
