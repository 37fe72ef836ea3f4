/*
 * Stateless drawing helpers that paint panels, tabs, slots and bars straight onto a GuiGraphics
 * with filled rectangles in ARGB colours. Nothing is kept between calls, and each fill paints over
 * the ones before it. The order of fills inside each method is therefore what produces the glow,
 * border and highlight layers.
 */
package com.fenreto.thekingskill.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class DeepVoidGui {

    private DeepVoidGui() {}

    /**
     * Paints a translucent full-screen tint, then darkens the top and bottom halves differently,
     * then scatters 30 one-pixel dots. Dot positions are fixed rather than random: dot 2 sits at
     * (146 % width, 82 % height). `Math.max(1, …)` keeps the modulo from dividing by zero when the
     * width or height is 0.
     */
    public static void drawBackground(GuiGraphics g, int width, int height) {
        g.fill(0, 0, width, height, 0xB0000208);

        // `height / 2` uses integer division, so with an odd height the extra row falls in the
        // lower, darker half.
        g.fill(0, 0, width, height / 2, 0x6600142E);
        g.fill(0, height / 2, width, height, 0x88000000);

        for (int i = 0; i < 30; i++) {
            int x = (i * 73) % Math.max(1, width);
            int y = (i * 41) % Math.max(1, height);
            g.fill(x, y, x + 1, y + 1, 0x774CCFFF);
        }
    }

    /**
     * Draws four glow rings outward from the panel, 10, 7, 4 and 2 px beyond its bounds, so the
     * panel visibly covers more than `w` by `h`. After that come the body, an inset, and a 48 px
     * header band at the top. The top and left edges are painted light and the bottom and right
     * edges dark.
     */
    public static void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x - 10, y - 10, x + w + 10, y + h + 10, 0x1200BFFF);
        g.fill(x - 7, y - 7, x + w + 7, y + h + 7, 0x2200A8FF);
        g.fill(x - 4, y - 4, x + w + 4, y + h + 4, 0x440078FF);
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xCC29CFFF);

        g.fill(x, y, x + w, y + h, 0xF0030710);
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, 0xCC061225);
        g.fill(x + 4, y + 4, x + w - 4, y + 48, 0x66002555);

        g.fill(x, y, x + w, y + 2, 0xFF6EEBFF);
        g.fill(x, y + h - 2, x + w, y + h, 0xFF005DFF);
        g.fill(x, y, x + 2, y + h, 0xFF6EEBFF);
        g.fill(x + w - 2, y, x + w, y + h, 0xFF005DFF);

        g.fill(x + 10, y + 10, x + w - 10, y + 11, 0x6635CFFF);
        g.fill(x + 10, y + h - 11, x + w - 10, y + h - 10, 0x6635CFFF);

        // Each corner bracket is 48 by 29 px. Offsets of 70 from the right and 45 from the bottom
        // leave about 22 px and 16 px of margin, matching the 14 px inset on the top-left.
        drawCorner(g, x + 14, y + 14, true, true);
        drawCorner(g, x + w - 70, y + 14, false, true);
        drawCorner(g, x + 14, y + h - 45, true, false);
        drawCorner(g, x + w - 70, y + h - 45, false, false);
    }

    /**
     * Draws an L-shaped bracket inside a 48-by-29 box whose arms face the given corner. The third
     * branch only runs when `top` is false, so it is the bottom-left case.
     */
    private static void drawCorner(GuiGraphics g, int x, int y, boolean left, boolean top) {
        int c = 0xFF7DEBFF;

        if (left && top) {
            g.fill(x, y, x + 48, y + 1, c);
            g.fill(x, y, x + 1, y + 28, c);
        } else if (!left && top) {
            g.fill(x, y, x + 48, y + 1, c);
            g.fill(x + 47, y, x + 48, y + 28, c);
        } else if (left) {
            g.fill(x, y + 28, x + 48, y + 29, c);
            g.fill(x, y, x + 1, y + 29, c);
        } else {
            g.fill(x, y + 28, x + 48, y + 29, c);
            g.fill(x + 47, y, x + 48, y + 29, c);
        }
    }

    /**
     * The tab is as wide as the text plus 20 px, and its background starts 6 px left of `x`. The
     * selected tab adds a wider glow, a light top edge, a blue bottom edge and white text.
     * Unselected tabs get only a dim fill, a faint top line and grey text.
     */
    public static void drawTab(GuiGraphics g, Font font, String text, int x, int y, boolean selected) {
        int tabW = font.width(text) + 20;
        int tabH = 16;

        if (selected) {
            g.fill(x - 8, y - 4, x + tabW, y + tabH, 0x4400BFFF);
            g.fill(x - 6, y - 2, x + tabW - 2, y + tabH - 2, 0xAA003C88);
            g.fill(x - 6, y - 2, x + tabW - 2, y - 1, 0xFF7DEBFF);
            g.fill(x - 6, y + tabH - 3, x + tabW - 2, y + tabH - 2, 0xFF007BFF);
            g.drawString(font, text, x, y, 0xFFFFFFFF, true);
        } else {
            g.fill(x - 6, y - 2, x + tabW - 2, y + tabH - 2, 0x55050B16);
            g.fill(x - 6, y - 2, x + tabW - 2, y - 1, 0x663A6E99);
            g.drawString(font, text, x, y, 0xFF7E8BA3, true);
        }
    }

    /**
     * A hovered slot adds a halo up to 5 px outside its bounds, so a neighbouring slot closer than
     * that is partly painted over. The gloss fill covers only the top half, down to `y + h / 2`,
     * and a thin vertical accent line sits 4 px in from the left edge.
     */
    public static void drawSlot(GuiGraphics g, int x, int y, int w, int h, boolean hovered) {
        if (hovered) {
            g.fill(x - 5, y - 5, x + w + 5, y + h + 5, 0x3300E5FF);
            g.fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xAA00BFFF);
        }

        g.fill(x, y, x + w, y + h, hovered ? 0xEE071832 : 0xDD050A16);
        g.fill(x + 1, y + 1, x + w - 1, y + h / 2, hovered ? 0x3300A8FF : 0x220055AA);
        g.fill(x, y, x + w, y + 1, hovered ? 0xFF7DEBFF : 0xFF145C99);
        g.fill(x, y + h - 1, x + w, y + h, hovered ? 0xFF009DFF : 0xFF0B3266);
        g.fill(x, y, x + 1, y + h, hovered ? 0xFF7DEBFF : 0xFF145C99);
        g.fill(x + w - 1, y, x + w, y + h, hovered ? 0xFF009DFF : 0xFF0B3266);
        g.fill(x + 4, y + 4, x + 5, y + h - 4, hovered ? 0xFF7DEBFF : 0x5535CFFF);
    }

    /**
     * `progress` is a pixel width, not a percentage, and is clamped to 0..w. With w=100, a
     * progress of 150 fills to 100, and 0 or below draws only the empty track. The fill's glow is
     * drawn 1 px past the filled part.
     */
    public static void drawXpBar(GuiGraphics g, int x, int y, int w, int h, int progress, int color) {
        progress = Math.max(0, Math.min(w, progress));

        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF0A1C33);
        g.fill(x, y, x + w, y + h, 0xFF00040A);

        if (progress > 0) {
            g.fill(x - 1, y - 1, x + progress + 1, y + h + 1, 0x5500DFFF);
            g.fill(x, y, x + progress, y + h, color);
            g.fill(x, y, x + progress, y + 1, 0xCCFFFFFF);
            g.fill(x, y + h - 1, x + progress, y + h, 0xAA008CFF);
        }
    }
}
