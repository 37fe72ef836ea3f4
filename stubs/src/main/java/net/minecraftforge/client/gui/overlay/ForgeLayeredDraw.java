package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's layered HUD: named layers in drawing order; the vanilla ones draw nothing here. */
public class ForgeLayeredDraw extends LayeredDraw {
    public static final ResourceLocation PRE_SLEEP_STACK = ResourceLocation.fromNamespaceAndPath("forge", "pre_sleep");
    public static final ResourceLocation POTION_EFFECTS = ResourceLocation.withDefaultNamespace("potion_effects");
    public static final ResourceLocation BOSS_OVERLAY = ResourceLocation.withDefaultNamespace("boss_overlay");

    private final List<ResourceLocation> ids = new ArrayList<>(List.of(POTION_EFFECTS, BOSS_OVERLAY));
    private final List<Layer> layers = new ArrayList<>(List.of((g, d) -> { }, (g, d) -> { }));

    /**
     * The stack argument is ignored here: all layers share one list, which starts with just the
     * potion-effects and boss-overlay layers, unlike Forge, where the stack picks the layer stack
     * to add to.
     */
    public ForgeLayeredDraw addAbove(ResourceLocation stack, ResourceLocation id, ResourceLocation other, Layer layer) {
        return insert(id, ids.indexOf(other) + 1, other, layer);
    }

    public ForgeLayeredDraw addBelow(ResourceLocation stack, ResourceLocation id, ResourceLocation other, Layer layer) {
        return insert(id, ids.indexOf(other), other, layer);
    }

    private ForgeLayeredDraw insert(ResourceLocation id, int index, ResourceLocation other, Layer layer) {
        if (!ids.contains(other)) throw new IllegalArgumentException("No layer " + other);
        ids.add(index, id);
        layers.add(index, layer);
        return this;
    }

    public List<ResourceLocation> ids() { return ids; }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        for (Layer layer : layers) layer.render(graphics, deltaTracker);
    }
}
