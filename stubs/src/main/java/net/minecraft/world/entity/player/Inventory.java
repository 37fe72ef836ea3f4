package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Stand-in for a player's inventory: the 36 main slots. */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
}
