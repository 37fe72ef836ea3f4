package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ItemEntity: a stack lying in the world. */
public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    /** Ten ticks before a player can pick it up. */
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
}
