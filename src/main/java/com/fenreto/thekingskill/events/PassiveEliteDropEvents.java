/*
 * Multiplies the vanilla animal resources dropped by elite animals. Rarity maps to a multiplier,
 * and each allowed drop stack gets extra copies worth its count times the multiplier minus one.
 * The extras spawn at the original item's position, split into stacks no larger than the item's
 * max stack size. There is no killer check, so any death of an elite animal counts.
 */
package com.fenreto.thekingskill.events;

import com.fenreto.thekingskill.data.EliteMobRarity;
import com.fenreto.thekingskill.logic.EliteMobManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thekingskill")
public final class PassiveEliteDropEvents {

  private PassiveEliteDropEvents() {
  }

  @SubscribeEvent
  public static void onLivingDrops(LivingDropsEvent event) {
    if (!(event.getEntity() instanceof Animal animal)) return;
    if (!EliteMobManager.isElite(animal)) return;

    EliteMobRarity rarity = EliteMobManager.getRarity(animal);
    double multiplier = getDropMultiplier(rarity);

    if (multiplier <= 1.0D) return;

    Collection<ItemEntity> drops = event.getDrops();
    // The loop iterates over a snapshot because extras are added to the live collection inside it.
    // Changing the live collection while iterating it would fail or process the new extras again.
    List<ItemEntity> originalDrops = new ArrayList<>(drops);

    for (ItemEntity original : originalDrops) {
      ItemStack originalStack = original.getItem();

      if (!isAllowedAnimalResource(originalStack)) continue;

      int originalCount = originalStack.getCount();
      int extraCount = calculateExtraCount(
          originalCount,
          multiplier,
          animal.getRandom().nextDouble()
      );

      while (extraCount > 0) {
        // Large extras are split into legal stacks: 70 extra feathers with a max stack of 64
        // become stacks of 64 and 6.
        int amount = Math.min(extraCount, originalStack.getMaxStackSize());

        // Copying keeps the same item and its tag data; only the count changes.
        ItemStack extraStack = originalStack.copy();
        extraStack.setCount(amount);

        ItemEntity extraDrop = new ItemEntity(
            animal.level(),
            original.getX(),
            original.getY(),
            original.getZ(),
            extraStack
        );

        extraDrop.setDefaultPickUpDelay();
        drops.add(extraDrop);

        extraCount -= amount;
      }
    }
  }

  private static double getDropMultiplier(EliteMobRarity rarity) {
    return switch (rarity) {
      case ELITE -> 1.25D;
      case RARE -> 1.5D;
      case LEGENDARY -> 3.0D;
      case MYTHIC -> 4.0D;
      case ANCIENT -> 5.0D;
    };
  }

  // Whole extra items are guaranteed; the fractional part is granted with matching probability.
  private static int calculateExtraCount(int originalCount, double multiplier, double randomRoll) {
    // Example: 3 beef at RARE gives 3 * 0.5 = 1.5, which is 1 guaranteed extra plus one more when
    // the roll is below 0.5. At ELITE, 1 leather gives 0.25, which is no guaranteed extra and a
    // 25% chance of one.
    double exactExtra = originalCount * (multiplier - 1.0D);

    int guaranteed = (int) Math.floor(exactExtra);

    double fractional = exactExtra - guaranteed;

    return guaranteed + (randomRoll < fractional ? 1 : 0);
  }

  private static boolean isAllowedAnimalResource(ItemStack stack) {
    if (stack.isEmpty()) return false;

    ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
    // Only items from the minecraft namespace qualify, so modded drops from the same animal are
    // never multiplied.
    if (!"minecraft".equals(id.getNamespace())) return false;

    // The wool tag covers every vanilla wool color without listing each one. Because the namespace
    // test runs first, only vanilla wools pass.
    if (stack.is(ItemTags.WOOL)) return true;

    return stack.is(Items.BEEF)
        || stack.is(Items.COOKED_BEEF)
        || stack.is(Items.LEATHER)
        || stack.is(Items.PORKCHOP)
        || stack.is(Items.COOKED_PORKCHOP)
        || stack.is(Items.CHICKEN)
        || stack.is(Items.COOKED_CHICKEN)
        || stack.is(Items.FEATHER)
        || stack.is(Items.MUTTON)
        || stack.is(Items.COOKED_MUTTON)
        || stack.is(Items.RABBIT)
        || stack.is(Items.COOKED_RABBIT)
        || stack.is(Items.RABBIT_HIDE)
        || stack.is(Items.RABBIT_FOOT);
  }

}
