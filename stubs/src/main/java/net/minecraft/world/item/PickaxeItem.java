package net.minecraft.world.item;

/** Stand-in for Minecraft's PickaxeItem: a tool whose durability comes from its tier. */
public class PickaxeItem extends Item {
    private final Tier tier;

    public PickaxeItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
