package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's RenderBuffers: the current frame's image. */
public class RenderBuffers {
    private MultiBufferSource.BufferSource bufferSource;

    public void newFrame(BufferedImage frame) { bufferSource = new MultiBufferSource.BufferSource(frame); }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
