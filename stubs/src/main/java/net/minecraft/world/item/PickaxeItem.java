package net.minecraft.world.item;

/** Stand-in for Minecraft's PickaxeItem: a tool whose durability comes from its tier. */
public class PickaxeItem extends Item {
    public PickaxeItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }
}
