/*
 * Registers the mod's creative tab through a deferred register and lists the items shown in it, in
 * display order. register must be given the event bus before registration runs, or the tab is
 * never created. The icon and contents are suppliers, so each item is looked up only when the tab
 * is built and must be registered by then.
 */
package com.fenreto.thekingskill.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    /**
     * Entries queued here exist in the game only after register(eventBus) has attached this
     * register to the bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "thekingskill");

    public static final RegistryObject<CreativeModeTab> THEKING_SKILL_TAB =
            CREATIVE_MODE_TABS.register("theking_skill_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("creativetab.thekingskill.main"))
                    .icon(() -> new ItemStack(ModItems.NUCLEO_PRIMORDIAL.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(ModItems.NUCLEO_PRIMORDIAL.get());
                        output.accept(ModItems.PRIMORDIAL_FRAGMENT.get());

                        output.accept(ModItems.RAW_PRIMORDIAL_ORE.get());
                        output.accept(ModItems.PRIMORDIAL_INGOT.get());

                        output.accept(ModItems.ANCESTRAL_MECHANISM.get());
                        output.accept(ModItems.LOST_ERA_GEAR_AGE.get());
                        output.accept(ModItems.ANCIENT_CODEX.get());
                        output.accept(ModItems.ANCIENT_CIRCUIT.get());
                        output.accept(ModItems.ANCIENT_POWER_CELL.get());

                        output.accept(ModItems.PRIMORDIAL_ORE.get());
                        output.accept(ModItems.DEEPSLATE_PRIMORDIAL_ORE.get());

                        output.accept(ModItems.ERAFORGED_BLOCK.get());
                        output.accept(ModItems.ERAFORGED_CONCRETE.get());

                        output.accept(ModItems.PRIMORDIAL_REFORGED_PICKAXE.get());
                        output.accept(ModItems.PRIMORDIAL_REFORGED_SWORD.get());
                    })
                    .build());

    /**
     * Call with the mod event bus while the mod is being set up, before registration events fire.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
