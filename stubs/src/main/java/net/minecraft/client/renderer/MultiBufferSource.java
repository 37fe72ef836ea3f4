package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's MultiBufferSource: here, the image a frame is drawn onto. */
public interface MultiBufferSource {
    record BufferSource(BufferedImage target) implements MultiBufferSource {
    }
}
