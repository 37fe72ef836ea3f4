package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's GuiGraphics: draws onto a BufferedImage through the pose stack's
 * translate and scale. Textures are read from the classpath; a missing one is logged and drawn as
 * nothing.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.image = bufferSource.target();
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public PoseStack pose() { return pose; }

    private Graphics2D posed() {
        g.setTransform(new AffineTransform(pose.last()));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        posed().setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void hLine(int x1, int x2, int y, int color) { fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }

    public void vLine(int x, int y1, int y2, int color) { fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }

    /** A colour with almost no alpha is drawn opaque, as the game's font does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            posed().setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            g.drawString(text, x + 1, y + 8);
        }
        posed().setColor(new Color(argb, true));
        g.drawString(text, x, y + 7);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    /** Draws the region (u, v, regionWidth, regionHeight) of a texture of textureWidth x textureHeight into (x, y, width, height). */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        if (source == null) return;
        double sx = (double) source.getWidth() / textureWidth;
        double sy = (double) source.getHeight() / textureHeight;
        posed().drawImage(source, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    private static BufferedImage texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            String path = "/assets/" + key.getNamespace() + "/" + key.getPath();
            try (InputStream in = GuiGraphics.class.getResourceAsStream(path)) {
                if (in == null) {
                    LogUtils.getLogger().warn("Missing texture {}", key);
                    return Optional.empty();
                }
                return Optional.of(ImageIO.read(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).orElse(null);
    }

    /** Limits drawing to a screen rectangle, whatever the pose. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Replaces any current clip, whereas Minecraft's GuiGraphics intersects a nested scissor
        // with the enclosing one.
        g.setTransform(new AffineTransform());
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Removes all clipping, unlike Minecraft's, which pops its scissor stack and restores the
     * enclosing rectangle.
     */
    public void disableScissor() { g.setClip(null); }

    /** Shader colour is render state, which the stand-in's drawing does not use. */
    public void setColor(float red, float green, float blue, float alpha) {
    }

    /**
     * Does nothing here, unlike Minecraft's flush, which ends the buffer source's batch so that
     * queued drawing is rendered.
     */
    public void flush() {
    }
}
