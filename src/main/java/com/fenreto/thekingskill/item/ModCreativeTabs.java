package com.fenreto.thekingskill.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    /**
     * Nothing here is registered until register() hands this DeferredRegister to the mod event
     * bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "thekingskill");

    public static final RegistryObject<CreativeModeTab> THEKING_SKILL_TAB =
            CREATIVE_MODE_TABS.register("theking_skill_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("creativetab.thekingskill.main"))
                    .icon(() -> new ItemStack((ItemLike) ModItems.NUCLEO_PRIMORDIAL.get()))
                    .displayItems((parameters, output) -> {
                        output.accept((ItemLike) ModItems.NUCLEO_PRIMORDIAL.get());
                        output.accept((ItemLike) ModItems.PRIMORDIAL_FRAGMENT.get());

                        output.accept((ItemLike) ModItems.RAW_PRIMORDIAL_ORE.get());
                        output.accept((ItemLike) ModItems.PRIMORDIAL_INGOT.get());

                        output.accept((ItemLike) ModItems.ANCESTRAL_MECHANISM.get());
                        output.accept((ItemLike) ModItems.LOST_ERA_GEAR_AGE.get());
                        output.accept((ItemLike) ModItems.ANCIENT_CODEX.get());
                        output.accept((ItemLike) ModItems.ANCIENT_CIRCUIT.get());
                        output.accept((ItemLike) ModItems.ANCIENT_POWER_CELL.get());

                        output.accept((ItemLike) ModItems.PRIMORDIAL_ORE.get());
                        output.accept((ItemLike) ModItems.DEEPSLATE_PRIMORDIAL_ORE.get());

                        output.accept((ItemLike) ModItems.ERAFORGED_BLOCK.get());
                        output.accept((ItemLike) ModItems.ERAFORGED_CONCRETE.get());

                        output.accept((ItemLike) ModItems.PRIMORDIAL_REFORGED_PICKAXE.get());
                        output.accept((ItemLike) ModItems.PRIMORDIAL_REFORGED_SWORD.get());
                    })
                    .build());

    /**
     * Call once during mod construction with the mod event bus, otherwise the tab never appears.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
