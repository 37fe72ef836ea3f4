package net.minecraft.world.item;

/** Stand-in for Minecraft's SwordItem: a tool whose durability comes from its tier. */
public class SwordItem extends Item {
    public SwordItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }
}
