/*
 * Base for full-screen setup menus that draw a 620 by 340 panel, scaled to fit the window, over a
 * textured background with drifting sparks and a logo. Each frame, render recomputes the scale and
 * panel origin and converts the mouse to panel coordinates. It then applies a pose translate and
 * scale before calling the subclass's renderSetupContent, so subclasses lay everything out in the
 * unscaled space. Clicks go through the same conversion, using the origin and scale stored by the
 * last render, before reaching mouseClickedSetup. The drawing, tooltip and wrapping helpers all
 * work in that local space.
 */
package com.fenreto.thekingskill.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class BaseSetupScreen extends Screen {
    protected static final String MODID = "thekingskill";
    /**
     * Design-space panel size; every helper and the spark bounds use these coordinates, and the
     * pose scale maps them to screen pixels.
     */
    protected static final int BASE_W = 620;
    protected static final int BASE_H = 340;
    protected static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/deepvoid_background.png");

    /**
     * panelX, panelY and uiScale are written by render and read by mouseClicked, so a click is
     * mapped with the layout of the most recent frame.
     */
    protected int panelX;
    protected int panelY;
    protected float uiScale;
    private long openTime;
    /**
     * The tooltip fade restarts whenever the title passed to drawTooltip differs from
     * lastTooltipTitle.
     */
    private long tooltipStartTime = 0L;
    private String lastTooltipTitle = "";
    private final List<Spark> sparks = new ArrayList<>();
    private final Random random = new Random();

    protected BaseSetupScreen(Component title) {
        super(title);
    }

    protected abstract void renderSetupContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /**
     * Subclass hook; it receives left clicks already converted to panel-local coordinates and
     * returns true when it handled the click.
     */
    protected boolean mouseClickedSetup(int mouseX, int mouseY, int button) {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        // init can run more than once for the same screen, and clearing first keeps the spark
        // count at 70 instead of appending another batch.
        this.openTime = System.currentTimeMillis();
        this.sparks.clear();
        for (int i = 0; i < 70; i++) this.sparks.add(new Spark(random));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(0, 0, this.width, this.height, 0x33000000);

        // Fits a 960 by 540 reference into the window, then clamps to 0.58..1.0. Example: an 854
        // by 480 window gives min(0.8896, 0.8889) = 0.8889, so the panel is 551 by 302 at (151,
        // 89); a 480 by 270 window would give 0.5 and is raised to 0.58.
        this.uiScale = Math.min(this.width / 960.0F, this.height / 540.0F);
        this.uiScale = Math.max(0.58F, Math.min(1.0F, this.uiScale));
        int panelW = (int) (BASE_W * uiScale);
        int panelH = (int) (BASE_H * uiScale);
        this.panelX = (this.width - panelW) / 2;
        this.panelY = (this.height - panelH) / 2;

        // Inverse of the pose transform below: a mouse 100 pixels right of panelX at scale 0.8889
        // becomes local x 112.
        int localMouseX = (int) ((mouseX - this.panelX) / uiScale);
        int localMouseY = (int) ((mouseY - this.panelY) / uiScale);

        graphics.pose().pushPose();
        // Z 300 lifts the panel above the background; translating before scaling keeps the origin
        // in screen pixels.
        graphics.pose().translate(this.panelX, this.panelY, 300.0F);
        graphics.pose().scale(uiScale, uiScale, 1.0F);

        RenderSystem.enableBlend();
        // The background is drawn at 92% opacity, and the shader color is reset right after so
        // sparks and content are not dimmed too.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.92F);
        graphics.blit(BACKGROUND, 0, 0, 0.0F, 0.0F, BASE_W, BASE_H, BASE_W, BASE_H);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Sparks and logo go first so subclass content paints over them.
        drawAnimatedSparks(graphics);
        drawLogo(graphics);
        renderSetupContent(graphics, localMouseX, localMouseY, partialTick);

        RenderSystem.disableBlend();
        graphics.pose().popPose();
    }

    protected void drawLogo(GuiGraphics graphics) {
        graphics.drawCenteredString(this.font, "THE KING SKILL", BASE_W / 2, 18, 0xFFFFFFFF);
        graphics.fill(230, 33, BASE_W - 230, 34, 0x3300FFFF);
        graphics.fill(240, 34, BASE_W - 240, 35, 0xFF00D9FF);
    }

    protected void drawSetupTitle(GuiGraphics graphics, Component title) {
        graphics.drawCenteredString(this.font, title, BASE_W / 2, 56, 0xFFFFFFFF);
        graphics.fill(240, 70, BASE_W - 240, 71, 0x7700D9FF);
    }

    /**
     * Hovered slots get a 4-pixel glow halo and brighter top and left edges; bottom and right
     * edges stay dark, giving a bevel.
     */
    protected void drawSlot(GuiGraphics graphics, int x, int y, int w, int h, boolean hovered) {
        if (hovered) graphics.fill(x - 4, y - 4, x + w + 4, y + h + 4, 0x6600BFFF);
        graphics.fill(x, y, x + w, y + h, hovered ? 0xCC071832 : 0x99050A16);
        graphics.fill(x, y, x + w, y + 1, hovered ? 0xFF7DEBFF : 0xFF145C99);
        graphics.fill(x, y + h - 1, x + w, y + h, 0xFF0B3266);
        graphics.fill(x, y, x + 1, y + h, hovered ? 0xFF7DEBFF : 0xFF145C99);
        graphics.fill(x + w - 1, y, x + w, y + h, 0xFF0B3266);
    }

    protected void drawButton(GuiGraphics graphics, int mouseX, int mouseY, int x, int y, int w, int h, Component text) {
        boolean hovered = isInside(mouseX, mouseY, x, y, w, h);
        drawSlot(graphics, x, y, w, h, hovered);
        // The y of (h - 8) / 2 centers text treated as 8 pixels tall.
        graphics.drawCenteredString(this.font, text, x + w / 2, y + (h - 8) / 2, hovered ? 0xFFFFFFFF : 0xFFB8DFFF);
    }

    protected void drawInfoBox(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.fill(x, y, x + w, y + h, 0x99020814);
        graphics.fill(x, y, x + w, y + 1, 0xFF28B9FF);
        graphics.fill(x, y + h - 1, x + w, y + h, 0xFF006CFF);
        graphics.fill(x, y, x + 1, y + h, 0xFF28B9FF);
        graphics.fill(x + w - 1, y, x + w, y + h, 0xFF006CFF);
    }

    /**
     * Expects panel-local mouse coordinates and should be drawn after other content; the box is
     * 250 wide.
     */
    protected void drawTooltip(GuiGraphics graphics, int mouseX, int mouseY, String title, String... lines) {
        int w = 250;
        if (!title.equals(this.lastTooltipTitle)) {
            this.lastTooltipTitle = title;
            this.tooltipStartTime = System.currentTimeMillis();
        }
        List<String> wrappedLines = new ArrayList<>();
        for (String line : lines) wrappedLines.addAll(wrapTextByWidth(line, w - 18));
        // 34 pixels for the title area plus 11 per wrapped line, e.g. 3 lines give 67.
        int h = 34 + wrappedLines.size() * 11;
        // Goes right of the cursor in the left half and left of it in the right half, flips above
        // the cursor if it would cross the bottom margin, then is clamped to 10-pixel margins.
        int x = mouseX < BASE_W / 2 ? mouseX + 24 : mouseX - w - 24;
        int y = mouseY + 20;
        if (y + h > BASE_H - 10) y = mouseY - h - 20;
        if (x < 10) x = 10;
        if (x + w > BASE_W - 10) x = BASE_W - w - 10;
        if (y < 10) y = 10;

        long now = System.currentTimeMillis();
        // Fade runs 0..1 over 180 ms after the title changed; at 90 ms it is 0.5, giving alpha
        // 127, shadow 60 and glow 85.
        float fade = Math.min(1.0F, (now - this.tooltipStartTime) / 180.0F);
        int alpha = (int)(255.0F * fade);
        int shadowAlpha = (int)(120.0F * fade);
        int glowAlpha = (int)(170.0F * fade);

        graphics.pose().pushPose();
        // Z 400 keeps the tooltip above the panel content drawn at 300.
        graphics.pose().translate(0.0F, 0.0F, 400.0F);
        graphics.fill(x - 7, y - 7, x + w + 7, y + h + 7, (shadowAlpha << 24));
        graphics.fill(x - 4, y - 4, x + w + 4, y + h + 4, (glowAlpha << 24) | 0x00BFFF);
        graphics.fill(x - 2, y - 2, x + w + 2, y + h + 2, (alpha << 24) | 0x28B9FF);
        graphics.fill(x, y, x + w, y + h, (alpha << 24) | 0x020814);
        graphics.fill(x, y, x + w, y + 1, (alpha << 24) | 0x7DEBFF);
        graphics.fill(x, y + h - 1, x + w, y + h, (alpha << 24) | 0x007BFF);
        graphics.fill(x, y, x + 1, y + h, (alpha << 24) | 0x7DEBFF);
        graphics.fill(x + w - 1, y, x + w, y + h, (alpha << 24) | 0x007BFF);
        graphics.drawString(this.font, title, x + 8, y + 7, (alpha << 24) | 0x7DEBFF, true);
        graphics.fill(x + 8, y + 21, x + w - 8, y + 22, (alpha << 24) | 0x116CFF);
        int yy = y + 29;
        for (String line : wrappedLines) { graphics.drawString(this.font, line, x + 8, yy, (alpha << 24) | 0xB8DFFF, false); yy += 11; }
        graphics.pose().popPose();
    }

    /**
     * Greedy word wrap by character count. Text that already fits is returned as one line, and a
     * single word longer than maxChars gets its own line unbroken. Example with maxChars 10:
     * "alpha beta gamma" gives "alpha beta" and "gamma".
     */
    protected List<String> wrapTextByChars(String text, int maxChars) {
        List<String> result = new ArrayList<>();
        if (text.length() <= maxChars) { result.add(text); return result; }
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        for (String word : words) {
            String test = line.length() == 0 ? word : line + " " + word;
            if (test.length() > maxChars) {
                if (!line.isEmpty()) { result.add(line.toString()); line = new StringBuilder(word); }
                else result.add(word);
            } else line = new StringBuilder(test);
        }
        if (!line.isEmpty()) result.add(line.toString());
        return result;
    }

    /**
     * Same greedy wrap, measured in font pixels and with no one-line shortcut; an empty string
     * yields no lines because the trailing line stays empty.
     */
    private List<String> wrapTextByWidth(String text, int maxWidth) {
        List<String> result = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        for (String word : words) {
            String test = line.length() == 0 ? word : line + " " + word;
            if (this.font.width(test) > maxWidth) {
                if (!line.isEmpty()) { result.add(line.toString()); line = new StringBuilder(word); }
                else result.add(word);
            } else line = new StringBuilder(test);
        }
        if (!line.isEmpty()) result.add(line.toString());
        return result;
    }

    /**
     * Edges are inclusive, so a point at exactly x + w or y + h counts as inside.
     */
    protected boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    /**
     * Sparks advance one step per rendered frame, so drift speed follows the frame rate; 2-pixel
     * sparks also get a 1-pixel halo at a quarter of their alpha.
     */
    private void drawAnimatedSparks(GuiGraphics graphics) {
        for (Spark spark : this.sparks) {
            spark.tick(random);
            int alpha = spark.alpha();
            int color = (alpha << 24) | 0x55CCFF;
            graphics.fill((int) spark.x, (int) spark.y, (int) spark.x + spark.size, (int) spark.y + spark.size, color);
            if (spark.size > 1) graphics.fill((int) spark.x - 1, (int) spark.y - 1, (int) spark.x + spark.size + 1, (int) spark.y + spark.size + 1, ((alpha / 4) << 24) | 0x55CCFF);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is forwarded, converted with the same formula as render; every
        // other click returns false.
        if (button == 0 && this.minecraft != null) {
            int localX = (int) ((mouseX - this.panelX) / uiScale);
            int localY = (int) ((mouseY - this.panelY) / uiScale);
            if (mouseClickedSetup(localX, localY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Sparks live in panel-local space. reset places one at x 18..601 and y 42..303 with a mostly
     * upward drift, and gives it a random starting age so the 70 sparks do not pulse together.
     */
    private static class Spark {
        double x, y, dx, dy; int life, maxLife, size;
        Spark(Random random) { reset(random); }
        void reset(Random random) {
            this.x = 18 + random.nextInt(584);
            this.y = 42 + random.nextInt(262);
            this.dx = (random.nextDouble() - 0.5D) * 0.35D;
            this.dy = -0.08D - random.nextDouble() * 0.28D;
            this.life = random.nextInt(120);
            this.maxLife = 80 + random.nextInt(120);
            // One spark in five is 2 pixels wide.
            this.size = random.nextInt(5) == 0 ? 2 : 1;
        }
        void tick(Random random) {
            this.x += this.dx; this.y += this.dy; this.life++;
            // A spark that runs out of life or leaves the area respawns at a random x but a fixed
            // y of 295, so recycled sparks rise from near the bottom.
            if (this.life >= this.maxLife || this.y < 42 || this.x < 14 || this.x > 606) { reset(random); this.y = 295; }
        }
        int alpha() {
            // Brightness follows sin(pi * life / maxLife), peaking at half life with 210; near the
            // start and end the raw value is raised to the floor of 20.
            float p = (float)this.life / this.maxLife;
            float fade = (float)Math.sin(p * Math.PI);
            return Math.max(20, Math.min(210, (int)(fade * 210.0F)));
        }
    }
}
