/*
 * Registers the mod's world HUD as a Forge GUI layer, with fallbacks. init subscribes
 * registerLayers to the mod event bus. When the layer event fires, it tries to insert the layer
 * above the potion effects, then below the boss overlay, and finally asks WorldHudOverlay to
 * install itself into the vanilla GUI. The installed layer forwards to
 * WorldHudOverlay.renderFromHudMixin.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.TheKingSkill;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Registro seguro da layer do HUD.
 *
 * Se algum metodo da API de layers falhar, o erro e capturado aqui
 * e o mod tenta o fallback vanilla em vez de derrubar o cliente.
 */
public final class ClientHudLayerRegistrar {
    /**
     * Guards init so repeated calls do not add the listener a second time.
     */
    private static boolean registered = false;

    private ClientHudLayerRegistrar() {
    }

    public static void init(IEventBus modEventBus) {
        if (registered) {
            return;
        }

        registered = true;

        modEventBus.addListener(ClientHudLayerRegistrar::registerLayers);
        TheKingSkill.LOGGER.info("TheKingSkill HUD: AddGuiOverlayLayersEvent registrado no MOD bus.");
    }

    private static void registerLayers(AddGuiOverlayLayersEvent event) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("thekingskill", "world_hud");

        // Catching Throwable rather than Exception lets linkage errors from a missing layer
        // constant or method fall through to the next option too.
        try {
            event.getLayeredDraw().addAbove(
                    ForgeLayeredDraw.PRE_SLEEP_STACK,
                    id,
                    ForgeLayeredDraw.POTION_EFFECTS,
                    (graphics, deltaTracker) -> renderWorldHud(graphics, deltaTracker)
            );

            TheKingSkill.LOGGER.info("TheKingSkill HUD: layer adicionada acima de POTION_EFFECTS.");
            return;
        } catch (Throwable firstError) {
            try {
                event.getLayeredDraw().addBelow(
                        ForgeLayeredDraw.PRE_SLEEP_STACK,
                        id,
                        ForgeLayeredDraw.BOSS_OVERLAY,
                        (graphics, deltaTracker) -> renderWorldHud(graphics, deltaTracker)
                );

                TheKingSkill.LOGGER.info("TheKingSkill HUD: layer adicionada abaixo de BOSS_OVERLAY.");
                return;
            } catch (Throwable secondError) {
                TheKingSkill.LOGGER.error(
                        "TheKingSkill HUD: falha ao adicionar layer real do HUD. Tentando fallback vanilla.",
                        secondError
                );

                WorldHudOverlay.installIntoVanillaGuiIfNeeded();
            }
        }
    }

    /**
     * The delta tracker is ignored; the overlay draws from the graphics context alone.
     */
    private static void renderWorldHud(GuiGraphics graphics, DeltaTracker deltaTracker) {
        WorldHudOverlay.renderFromHudMixin(graphics);
    }
}
