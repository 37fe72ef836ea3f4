package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's AddGuiOverlayLayersEvent, fired on the mod bus at client set-up. */
public class AddGuiOverlayLayersEvent extends Event {
    private final ForgeLayeredDraw layeredDraw;

    public AddGuiOverlayLayersEvent(ForgeLayeredDraw layeredDraw) {
        this.layeredDraw = layeredDraw;
    }

    public ForgeLayeredDraw getLayeredDraw() { return layeredDraw; }
}
