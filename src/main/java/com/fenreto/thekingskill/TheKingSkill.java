/*
 * Forge constructs this entry point with its loading context. It registers blocks, items and
 * creative tabs on the mod event bus and sets up networking. On the physical client it also hooks
 * the HUD layer. Last, it registers two event-handler classes on the game bus.
 */
package com.fenreto.thekingskill;

import com.mojang.logging.LogUtils;
import com.fenreto.thekingskill.block.ModBlocks;
import com.fenreto.thekingskill.events.MobDropEvents;
import com.fenreto.thekingskill.events.PlayerSyncEvents;
import com.fenreto.thekingskill.item.ModCreativeTabs;
import com.fenreto.thekingskill.item.ModItems;
import com.fenreto.thekingskill.network.ModNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(TheKingSkill.MODID)
public class TheKingSkill {
    public static final String MODID = "thekingskill";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TheKingSkill(FMLJavaModLoadingContext context) {
        LOGGER.info("TheKingSkill carregando no Forge 1.21.1...");

        IEventBus modEventBus = context.getModEventBus();

        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModNetwork.register();

        if (FMLEnvironment.dist == Dist.CLIENT) {
            registerClientHudLayer(modEventBus);
        }

        // Passing a Class registers its static @SubscribeEvent methods with the game event bus.
        MinecraftForge.EVENT_BUS.register(PlayerSyncEvents.class);
        MinecraftForge.EVENT_BUS.register(MobDropEvents.class);

        LOGGER.info("TheKingSkill carregado com sucesso no Forge!");
    }

    /**
     * The registrar is looked up by name through reflection, so this class has no direct link to
     * it. Catching Throwable covers a missing class or method and any error thrown by init: each
     * is logged as a warning, and loading goes on without the HUD.
     */
    private static void registerClientHudLayer(IEventBus modEventBus) {
        try {
            Class<?> registrar = Class.forName("com.fenreto.thekingskill.client.ClientHudLayerRegistrar");
            registrar.getMethod("init", IEventBus.class).invoke(null, modEventBus);
            LOGGER.info("TheKingSkill HUD: registro client iniciado.");
        } catch (Throwable error) {
            LOGGER.warn("TheKingSkill HUD: nao foi possivel registrar o HUD principal.", error);
        }
    }
}
