package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.MinecraftServer;

/** Stand-in for the game client: its player and level while in a world, the open screen, HUD, font and window. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final Options options = new Options();
    public File gameDirectory = new File(".");
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private MinecraftServer singleplayerServer;
    private long frameTimeNs;

    public static Minecraft getInstance() { return INSTANCE; }

    /** The old screen is told it was removed; the new one is initialised to the window's size. */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() { return window; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(MinecraftServer server) { this.singleplayerServer = server; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public ServerData getCurrentServer() { return null; }

    /** When the frame being drawn started. */
    public long getFrameTimeNs() { return frameTimeNs; }
    public void startFrame() { frameTimeNs = System.nanoTime(); }
}
