/*
 * Abstract base for the mod's full-screen client menus. Each frame it fits a fixed 1144x697 canvas
 * into the window and draws an animated background, a darkening veil and drifting sparks. It then
 * hands that scaled canvas to the subclass's renderContent and overlays the tab row, an optional
 * bottom bar and floating text. render stores panelX, panelY and uiScale, and mouseClicked,
 * toScreenX and toScreenY reuse them, so input mapping follows the most recent render. Tab clicks
 * open the matching screen, and protected helpers draw texture-framed panels, colour-matched
 * progress bars and fading word-wrapped tooltips in canvas coordinates.
 */
package com.fenreto.thekingskill.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class BaseMenuScreen extends Screen {
    /**
     * Declared in the same left-to-right order the tab row is drawn; a subclass returning null
     * from selectedTab hides the row entirely.
     */
    protected enum Tab {SKILLS, PERKS, ABILITIES, STATS, TITLES}

    protected static final String MODID = "thekingskill";
    /**
     * Every layout number in this class and its subclasses is in this virtual canvas space; render
     * scales the canvas down to fit small windows but never above 1:1.
     */
    protected static final int BASE_W = 1144;
    protected static final int BASE_H = 697;

    /**
     * Pixel size of each background frame image; the blit stretches the whole image onto the
     * canvas, so its aspect ratio is not kept.
     */
    private static final int BG_TEXTURE_W = 1536;
    private static final int BG_TEXTURE_H = 1024;
    /**
     * 52 frames at 75 ms each, played forward then backward by getSmoothLoopFrame.
     */
    private static final int BACKGROUND_FRAME_COUNT = 52;
    private static final long BACKGROUND_FRAME_TIME_MS = 75;
    /**
     * Holds the locations skill_bg_00 through skill_bg_51, indexed by the frame number.
     */
    private static final ResourceLocation[] BACKGROUND_FRAMES = createBackgroundFrames();

    private static final ResourceLocation ICON_SKILLS = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/icons/skills.png");
    private static final ResourceLocation ICON_PERKS = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/icons/perks.png");
    private static final ResourceLocation ICON_ABILITIES = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/icons/abilities.png");
    private static final ResourceLocation ICON_STATS = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/icons/stats.png");
    private static final ResourceLocation ICON_TITLES = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/icons/titles.png");

    protected static final ResourceLocation RPG_TAB_ACTIVE = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/02_aba_ativa.png");
    protected static final ResourceLocation RPG_TAB_INACTIVE = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/03_aba_inativa.png");
    protected static final ResourceLocation RPG_SKILL_ROW = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/07_linha_skill_normal.png");
    protected static final ResourceLocation RPG_SKILL_ROW_SELECTED = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/06_linha_skill_selecionada_dourada.png");
    protected static final ResourceLocation RPG_STATUS_PANEL = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/05_painel_xp_jogador.png");
    protected static final ResourceLocation RPG_DETAIL_PANEL = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/12_painel_detalhes_inferior.png");
    protected static final ResourceLocation RPG_LARGE_FRAME = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/11_painel_imagem_viewport.png");
    protected static final ResourceLocation RPG_SCREEN_FRAME = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/01_moldura_tela_completa.png");
    protected static final ResourceLocation RPG_PROGRESS_EMPTY = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/15_barra_progresso_vazia.png");
    protected static final ResourceLocation RPG_PROGRESS_PURPLE = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/16_barra_progresso_roxa.png");
    protected static final ResourceLocation RPG_PROGRESS_GOLD = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/17_barra_progresso_dourada.png");
    protected static final ResourceLocation RPG_PROGRESS_RED = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/18_barra_progresso_vermelha.png");
    protected static final ResourceLocation RPG_PROGRESS_BLUE = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/19_barra_progresso_azul.png");
    protected static final ResourceLocation RPG_PROGRESS_GREEN = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/20_barra_progresso_verde.png");
    protected static final ResourceLocation RPG_PROGRESS_ORANGE = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/21_barra_progresso_laranja.png");
    protected static final ResourceLocation RPG_PROGRESS_CYAN = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/skillkit/22_barra_progresso_ciano.png");

    /**
     * Source image sizes for the skill-kit textures; drawRpgTexture passes each pair as both the
     * sampled region and the full texture size, so the whole image is stretched to the target box.
     */
    private static final int RPG_TAB_ACTIVE_W = 686;
    private static final int RPG_TAB_ACTIVE_H = 72;
    private static final int RPG_TAB_INACTIVE_W = 658;
    private static final int RPG_TAB_INACTIVE_H = 66;

    private static final int RPG_SKILL_ROW_W = 388;
    private static final int RPG_SKILL_ROW_H = 78;
    private static final int RPG_SKILL_ROW_SELECTED_W = 390;
    private static final int RPG_SKILL_ROW_SELECTED_H = 70;
    private static final int RPG_STATUS_PANEL_W = 385;
    private static final int RPG_STATUS_PANEL_H = 82;
    private static final int RPG_DETAIL_PANEL_W = 405;
    private static final int RPG_DETAIL_PANEL_H = 182;
    private static final int RPG_LARGE_FRAME_W = 492;
    private static final int RPG_LARGE_FRAME_H = 189;
    private static final int RPG_SCREEN_FRAME_W = 1425;
    private static final int RPG_SCREEN_FRAME_H = 280;
    private static final int RPG_PROGRESS_EMPTY_W = 306;
    private static final int RPG_PROGRESS_EMPTY_H = 28;
    /**
     * The fill textures are 4 px shorter than the empty bar texture they sit inside.
     */
    private static final int RPG_PROGRESS_FILL_W = 306;
    private static final int RPG_PROGRESS_FILL_H = 24;

    /**
     * Shared by drawTopTabs and handleTabClick, so changing one of these moves both the drawn tabs
     * and their hit boxes together.
     */
    private static final int TAB_Y = 28;
    private static final int TAB_H = 44;
    private static final int TAB_W = 160;
    private static final int TAB_GAP = 18;

    /**
     * Screen-pixel origin and scale of the canvas, recomputed at the start of every render.
     */
    protected int panelX;
    protected int panelY;
    protected float uiScale = 1.0F;

    private long openTime;
    /**
     * Null means no floating text is active; floatingTextTime is when it was triggered.
     */
    private String floatingText;
    private long floatingTextTime;
    /**
     * Tooltip fade-in restarts whenever a tooltip with a different title is drawn.
     */
    private long tooltipStartTime;
    private String lastTooltipTitle = "";

    /**
     * Recreated in init and advanced once per render, so spark speed follows frame rate rather
     * than elapsed time.
     */
    private final List<Spark> sparks = new ArrayList<>();
    private final Random random = new Random();

    protected BaseMenuScreen(Component title) {
        super(title);
    }

    protected abstract Tab selectedTab();

    protected abstract void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    /**
     * Receives canvas-local coordinates and is only called for the left button after tab clicks
     * were checked; return true to consume the click.
     */
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        return false;
    }

    protected boolean shouldShowTabs() {
        return selectedTab() != null;
    }

    /**
     * Opt-in: the bottom bar with player level is drawn only when a subclass overrides this to
     * return true.
     */
    protected boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        this.openTime = System.currentTimeMillis();
        // init runs again when the window is resized, so the list is cleared first to keep it at
        // 120 sparks instead of growing.
        sparks.clear();
        for (int i = 0; i < 120; i++) sparks.add(new Spark(random));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawn before the canvas transform is pushed, so the standard background covers the whole
        // window, not just the panel.
        renderBackground(g, mouseX, mouseY, partialTick);

        // Fit-to-window scale capped at 1; e.g. a 1920x1080 window gives min(1.678, 1.549) capped
        // to 1.0, a 1144x697 panel at (388, 191).
        uiScale = Math.min((float) this.width / BASE_W, (float) this.height / BASE_H);
        uiScale = Math.min(1.0F, uiScale);

        int panelW = (int) (BASE_W * uiScale);
        int panelH = (int) (BASE_H * uiScale);
        panelX = (this.width - panelW) / 2;
        panelY = (this.height - panelH) / 2;
        // Inverse of the translate-then-scale below; e.g. with panelX 100 and uiScale 0.5, screen
        // x 300 maps to canvas x 400.
        int localMouseX = (int) ((mouseX - panelX) / uiScale);
        int localMouseY = (int) ((mouseY - panelY) / uiScale);

        g.pose().pushPose();
        // The depth offset places the canvas in front of the window background drawn earlier.
        g.pose().translate(panelX, panelY, 300);
        g.pose().scale(uiScale, uiScale, 1F);
        // Blending lets the translucent fills and textures below show through; it is switched off
        // again before the pose is popped.
        RenderSystem.enableBlend();

        // Painter's order: background layers first, subclass content next, then tabs, bottom bar
        // and floating text on top.
        drawAnimatedBackground(g);
        drawShadowVeil(g);
        drawAnimatedSparks(g);

        renderContent(g, localMouseX, localMouseY, partialTick);

        if (shouldShowTabs()) {
            drawTopTabs(g, localMouseX, localMouseY);
        }

        if (shouldShowBottomBar()) {
            drawBottomBar(g);
        }

        drawFloatingText(g);
        RenderSystem.disableBlend();
        g.pose().popPose();
    }

    private static ResourceLocation[] createBackgroundFrames() {
        ResourceLocation[] frames = new ResourceLocation[BACKGROUND_FRAME_COUNT];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/background/skill_bg_" + twoDigits(i) + ".png");
        }
        return frames;
    }

    /**
     * Zero-pads single digits so 7 becomes "07" while 51 stays "51", matching the frame file
     * names.
     */
    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void drawAnimatedBackground(GuiGraphics g) {
        int frame = getSmoothLoopFrame();
        ResourceLocation texture = BACKGROUND_FRAMES[frame];
        // Resets any leftover tint, such as the dimmed icon alpha, so the frame is drawn fully
        // opaque.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        g.blit(texture, 0, 0, BASE_W, BASE_H, 0, 0, BG_TEXTURE_W, BG_TEXTURE_H, BG_TEXTURE_W, BG_TEXTURE_H);
    }

    /**
     * Ping-pong index: with 52 frames the cycle is 102 steps, positions 0..51 play forward and
     * 52..101 map to 50..1, so the end frames are not shown twice; e.g. position 60 gives frame
     * 42.
     */
    private int getSmoothLoopFrame() {
        int frameCount = BACKGROUND_FRAMES.length;
        // Guards the modulo, since a single frame would make the cycle length zero.
        if (frameCount <= 1) return 0;
        int cycle = frameCount * 2 - 2;
        int position = (int) ((System.currentTimeMillis() / BACKGROUND_FRAME_TIME_MS) % cycle);
        if (position < frameCount) return position;
        return cycle - position;
    }

    /**
     * A light tint over the whole canvas, then denser bands along the top 92 px, bottom 70 px and
     * 30 px at each side.
     */
    private void drawShadowVeil(GuiGraphics g) {
        g.fill(0, 0, BASE_W, BASE_H, 0x55000008);
        g.fill(0, 0, BASE_W, 92, 0xAA01020B);
        g.fill(0, BASE_H - 70, BASE_W, BASE_H, 0xAA01020B);
        g.fill(0, 0, 30, BASE_H, 0xAA01020B);
        g.fill(BASE_W - 30, 0, BASE_W, BASE_H, 0xAA01020B);
    }

    /**
     * Stretches the screen-frame texture across the top strip and writes the title centred near
     * the bottom edge.
     */
    private void drawOuterFrame(GuiGraphics g) {
        drawRpgTexture(g, RPG_SCREEN_FRAME, 2, 4, BASE_W - 4, 96, RPG_SCREEN_FRAME_W, RPG_SCREEN_FRAME_H);
        int cx = BASE_W / 2;
        g.drawCenteredString(this.font, "THE KING SKILL", cx, BASE_H - 34, 0xFFBFA2FF);
    }

    /**
     * Tab i starts at startX + i * (TAB_W + TAB_GAP), which gives x = 136, 314, 492, 670 and 848
     * with the current constants.
     */
    private void drawTopTabs(GuiGraphics g, int mouseX, int mouseY) {
        int startX = tabStartX(TAB_W, TAB_GAP);
        drawTabButton(g, mouseX, mouseY, Tab.SKILLS, "SKILLS", ICON_SKILLS, startX, TAB_Y, TAB_W, TAB_H);
        drawTabButton(g, mouseX, mouseY, Tab.PERKS, "PERKS", ICON_PERKS, startX + TAB_W + TAB_GAP, TAB_Y, TAB_W, TAB_H);
        drawTabButton(g, mouseX, mouseY, Tab.ABILITIES, "ABILITIES", ICON_ABILITIES, startX + (TAB_W + TAB_GAP) * 2, TAB_Y, TAB_W, TAB_H);
        drawTabButton(g, mouseX, mouseY, Tab.STATS, "STATUS", ICON_STATS, startX + (TAB_W + TAB_GAP) * 3, TAB_Y, TAB_W, TAB_H);
        drawTabButton(g, mouseX, mouseY, Tab.TITLES, "TITLES", ICON_TITLES, startX + (TAB_W + TAB_GAP) * 4, TAB_Y, TAB_W, TAB_H);
    }

    /**
     * Always centres a row of five tabs and four gaps; e.g. (1144 - (800 + 72)) / 2 = 136.
     */
    private int tabStartX(int w, int gap) {
        return (BASE_W - (w * 5 + gap * 4)) / 2;
    }

    private void drawTabButton(GuiGraphics g, int mouseX, int mouseY, Tab tab, String text, ResourceLocation icon, int x, int y, int w, int h) {
        boolean selected = selectedTab() == tab;
        // Inclusive bounds, matching the inclusive checks in handleTabClick.
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // Selection takes priority over hover for the fill colour, text colour and frame texture.
        int bg = selected ? 0x661B0B35 : (hovered ? 0x55100818 : 0x44030512);
        int textColor = selected ? 0xFFFFFFFF : (hovered ? 0xFFD8C8FF : 0xFF9E95A8);
        ResourceLocation texture = selected ? RPG_TAB_ACTIVE : RPG_TAB_INACTIVE;
        int textureW = selected ? RPG_TAB_ACTIVE_W : RPG_TAB_INACTIVE_W;
        int textureH = selected ? RPG_TAB_ACTIVE_H : RPG_TAB_INACTIVE_H;

        // The inset fill sits behind the frame texture so its colour shows through the texture's
        // open centre.
        g.fill(x + 14, y + 10, x + w - 14, y + h - 10, bg);
        // The frame is widened 6 px past each side of the hit box, so it looks larger than the
        // clickable area.
        drawRpgTexture(g, texture, x - 6, y, w + 12, h, textureW, textureH);

        // Icons are dimmed to 72% opacity unless the tab is selected or hovered; the reset
        // afterwards stops later draws from inheriting the dimming.
        RenderSystem.setShaderColor(1F, 1F, 1F, selected || hovered ? 1.0F : 0.72F);
        g.blit(icon, x + 26, y + 10, 0, 0, 24, 24, 24, 24);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        // The label starts to the right of the 24 px icon placed at x + 26.
        g.drawString(this.font, text, x + 62, y + 17, textColor, true);
    }

    /**
     * A 34 px bar inset 44 px from both sides, ending 20 px above the canvas bottom.
     */
    private void drawBottomBar(GuiGraphics g) {
        int x = 44;
        int y = BASE_H - 54;
        int w = BASE_W - 88;
        int h = 34;
        drawSimplePanel(g, x, y, w, h, 0xAA030411, 0x885B21C9);

        // The panel is drawn even without a player; only the text and bar are skipped.
        if (minecraft == null || minecraft.player == null) return;

        String name = minecraft.player.getName().getString();
        int xp = minecraft.player.experienceLevel;

        g.drawString(this.font, "PLAYER: " + name, x + w - 135, y + 13, 0xFFE06CFF, true);

        if (selectedTab() == Tab.PERKS) {
            g.drawString(this.font, "MINERACAO", x + 18, y + 8, 0xFFE8D4FF, true);
            g.drawString(this.font, "Lv. " + xp, x + 132, y + 8, 0xFFFFFFFF, false);
            // Fill is the level modulo 100 scaled to 285 px; e.g. level 37 gives 37 * 285 / 100 =
            // 105 px, and level 100 wraps back to an empty bar.
            drawCleanProgressBar(g, x + 18, y + 22, 285, 6, Math.min(285, (xp % 100) * 285 / 100), 0xFFE052FF);
        } else {
            g.drawString(this.font, "NIVEL DO JOGADOR", x + 18, y + 8, 0xFFBEB4D3, false);
            g.drawString(this.font, String.valueOf(xp), x + 128, y + 8, 0xFFE052FF, true);
            drawCleanProgressBar(g, x + 18, y + 22, 300, 6, Math.min(300, (xp % 100) * 300 / 100), 0xFFE052FF);
        }
    }

    private void drawCleanProgressBar(GuiGraphics g, int x, int y, int w, int h, int progress, int color) {
        // Clamps progress to 0..w so out-of-range values cannot draw past the bar; the border is
        // drawn one pixel outside the track.
        progress = Math.max(0, Math.min(w, progress));
        g.fill(x, y, x + w, y + h, 0xCC05020D);
        drawRectBorder(g, x - 1, y - 1, w + 2, h + 2, 0x885B21C9);
        if (progress > 0) g.fill(x, y, x + progress, y + h, color);
    }

    private void drawAnimatedSparks(GuiGraphics g) {
        for (Spark spark : sparks) {
            spark.tick(random);
            int alpha = spark.alpha();
            // Puts the spark's 18..160 alpha in the top byte of a fixed colour.
            int color = (alpha << 24) | 0x00A75CFF;
            g.fill((int) spark.x, (int) spark.y, (int) spark.x + spark.size, (int) spark.y + spark.size, color);
        }
    }

    /**
     * Picks a frame texture by box size, largest first; frames extend 8 px beyond each edge while
     * the fill is inset 8 px, and the border colour is only used by the smallest fallback.
     */
    protected void drawPanel(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x + 8, y + 8, x + w - 8, y + h - 8, bg);
        if (w >= 430 && h >= 180) {
            drawRpgTexture(g, RPG_LARGE_FRAME, x - 8, y - 8, w + 16, h + 16, RPG_LARGE_FRAME_W, RPG_LARGE_FRAME_H);
        } else if (w >= 230 && h >= 110) {
            drawRpgTexture(g, RPG_DETAIL_PANEL, x - 8, y - 8, w + 16, h + 16, RPG_DETAIL_PANEL_W, RPG_DETAIL_PANEL_H);
        } else if (w >= 120 && h >= 32) {
            drawRpgTexture(g, RPG_STATUS_PANEL, x - 8, y - 8, w + 16, h + 16, RPG_STATUS_PANEL_W, RPG_STATUS_PANEL_H);
        } else {
            drawRectBorder(g, x, y, w, h, border);
        }
    }

    /**
     * Flat fill with a 1 px border, with no texture.
     */
    protected void drawSimplePanel(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x, y, x + w, y + h, bg);
        drawRectBorder(g, x, y, w, h, border);
    }

    /**
     * The row texture overhangs the box by 8 px horizontally and 6 px vertically, around an inset
     * fill.
     */
    protected void drawSkillLinePanel(GuiGraphics g, int x, int y, int w, int h, int bg, boolean selected) {
        ResourceLocation texture = selected ? RPG_SKILL_ROW_SELECTED : RPG_SKILL_ROW;
        int textureW = selected ? RPG_SKILL_ROW_SELECTED_W : RPG_SKILL_ROW_W;
        int textureH = selected ? RPG_SKILL_ROW_SELECTED_H : RPG_SKILL_ROW_H;

        g.fill(x + 12, y + 8, x + w - 12, y + h - 8, bg);
        drawRpgTexture(g, texture, x - 8, y - 6, w + 16, h + 12, textureW, textureH);
    }

    /**
     * Draws the entire texture stretched to w by h with any tint cleared first.
     */
    protected void drawRpgTexture(GuiGraphics g, ResourceLocation texture, int x, int y, int w, int h, int textureW, int textureH) {
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        g.blit(texture, x, y, w, h, 0, 0, textureW, textureH, textureW, textureH);
    }

    /**
     * Four 1 px strips just inside the box edges; corners are painted twice, which matters only
     * for translucent colours.
     */
    protected void drawRectBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Only the colours change on hover; since drawing goes through drawPanel, the border colour
     * shows only on slots too small for a frame texture.
     */
    protected void drawSlot(GuiGraphics g, int x, int y, int w, int h, boolean hovered) {
        int border = hovered ? 0xAA8A6F3A : 0x995B21C9;
        int bg = hovered ? 0xBB08051B : 0x99020410;
        drawPanel(g, x, y, w, h, bg, border);
    }

    /**
     * The stepped strips make a frame with clipped corners, and the two overlapping interior fills
     * make a cross-shaped background that follows the same clipped outline.
     */
    protected void drawIconFrame(GuiGraphics g, int x, int y, int size, int border, int bg) {
        g.fill(x + 10, y, x + size - 10, y + 2, border);
        g.fill(x + 5, y + 3, x + size - 5, y + 5, border);
        g.fill(x, y + 10, x + 2, y + size - 10, border);
        g.fill(x + size - 2, y + 10, x + size, y + size - 10, border);
        g.fill(x + 5, y + size - 5, x + size - 5, y + size - 3, border);
        g.fill(x + 10, y + size - 2, x + size - 10, y + size, border);
        g.fill(x + 4, y + 6, x + size - 4, y + size - 6, bg);
        g.fill(x + 8, y + 3, x + size - 8, y + size - 3, bg);
    }

    protected void drawProgressBar(GuiGraphics g, int x, int y, int w, int h, int progress, int color) {
        progress = Math.max(0, Math.min(w, progress));
        // The drawn bar is at least 8 px tall and centred on the requested one; e.g. h = 6 gives
        // drawH 11 and drawY = y - 2.
        int drawH = Math.max(8, h + 5);
        int drawY = y - Math.max(0, (drawH - h) / 2);
        ResourceLocation fillTexture = progressTexture(color);

        drawRpgTexture(g, RPG_PROGRESS_EMPTY, x - 3, drawY - 2, w + 6, drawH + 4, RPG_PROGRESS_EMPTY_W, RPG_PROGRESS_EMPTY_H);

        if (progress > 0) {
            // Samples only the matching share of the fill texture so the fill is cropped rather
            // than squeezed; e.g. w 200 and progress 50 sample 50 * 306 / 200 = 76 source px into
            // 50 screen px.
            int sourceW = Math.max(1, Math.min(RPG_PROGRESS_FILL_W, (progress * RPG_PROGRESS_FILL_W) / Math.max(1, w)));
            g.blit(fillTexture, x, drawY, progress, drawH, 0, 0, sourceW, RPG_PROGRESS_FILL_H, RPG_PROGRESS_FILL_W, RPG_PROGRESS_FILL_H);
        }
    }

    /**
     * Alpha is ignored and only these exact RGB values pick a coloured texture; any other colour
     * falls back to purple.
     */
    private ResourceLocation progressTexture(int color) {
        int rgb = color & 0x00FFFFFF;
        if (rgb == 0xFF3333 || rgb == 0xFF5555 || rgb == 0xFF604F || rgb == 0xFF7777) return RPG_PROGRESS_RED;
        if (rgb == 0x4A91FF || rgb == 0x66CCFF || rgb == 0x006CFF) return RPG_PROGRESS_BLUE;
        if (rgb == 0x61D54A || rgb == 0x55FFAA || rgb == 0x55FF99) return RPG_PROGRESS_GREEN;
        if (rgb == 0xFFB347 || rgb == 0xFFD36A) return RPG_PROGRESS_GOLD;
        if (rgb == 0xFF9800 || rgb == 0xFF9F2F) return RPG_PROGRESS_ORANGE;
        if (rgb == 0x26C8FF || rgb == 0x00E5FF || rgb == 0x00D6B2) return RPG_PROGRESS_CYAN;
        return RPG_PROGRESS_PURPLE;
    }

    /**
     * Same as drawProgressBar, kept as a separate entry point for XP bars.
     */
    protected void drawXpBar(GuiGraphics g, int x, int y, int w, int h, int progress, int color) {
        drawProgressBar(g, x, y, w, h, progress, color);
    }

    protected void drawTooltip(GuiGraphics g, int mouseX, int mouseY, String title, String... lines) {
        int w = 270;

        // Compares titles by value, so redrawing the same tooltip each frame keeps its fade going,
        // while switching titles restarts it.
        if (!title.equals(lastTooltipTitle)) {
            lastTooltipTitle = title;
            tooltipStartTime = System.currentTimeMillis();
        }

        List<String> wrappedLines = new ArrayList<>();
        for (String line : lines) {
            wrappedLines.addAll(wrapText(line, w - 18));
        }

        // Height is 34 px of header plus 11 px per wrapped line.
        int h = 34 + wrappedLines.size() * 11;
        // Opens to the right of the cursor in the left half of the canvas and to the left
        // otherwise; e.g. mouseX 800 gives x = 800 - 270 - 24 = 506.
        int x = mouseX < BASE_W / 2 ? mouseX + 24 : mouseX - w - 24;
        int y = mouseY + 20;
        // Flips above the cursor if it would pass the bottom margin; the top clamp runs last, so
        // it wins when the tooltip is taller than the space available.
        if (y + h > BASE_H - 12) y = mouseY - h - 20;
        if (x < 10) x = 10;
        if (x + w > BASE_W - 10) x = BASE_W - w - 10;
        if (y < 10) y = 10;

        // Fades in linearly over 160 ms, after which alpha stays at 255.
        float fade = Math.min(1F, (System.currentTimeMillis() - tooltipStartTime) / 160F);
        int alpha = (int) (255 * fade);

        g.pose().pushPose();
        // Lifted above everything else drawn on the canvas, including the tab row.
        g.pose().translate(0, 0, 450);
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, (alpha << 24) | 0x003B2A63);
        g.fill(x, y, x + w, y + h, (alpha << 24) | 0x00020410);
        g.drawString(this.font, title, x + 8, y + 7, (alpha << 24) | 0x00D8C8FF, true);
        g.fill(x + 8, y + 22, x + w - 8, y + 23, (alpha << 24) | 0x00564487);

        int yy = y + 30;
        for (String line : wrappedLines) {
            // Checked on each wrapped line with later checks overriding earlier ones, so a
            // continuation line is coloured only if it happens to start with one of these
            // prefixes.
            int color = 0xBEB4D3;
            if (line.startsWith("Status")) color = 0xFF7777;
            if (line.startsWith("Bonus") || line.startsWith("Bônus")) color = 0xD15CFF;
            if (line.startsWith("Custo") || line.startsWith("Cost")) color = 0xFFB347;
            g.drawString(this.font, line, x + 8, yy, (alpha << 24) | color, false);
            yy += 11;
        }
        g.pose().popPose();
    }

    /**
     * Greedy wrap on single spaces: words are added while the font width fits, and an over-long
     * word starting an empty line is emitted alone at full width; an empty string yields no lines.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> result = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();

        for (String word : words) {
            String test = line.length() == 0 ? word : line + " " + word;
            if (this.font.width(test) > maxWidth) {
                if (!line.isEmpty()) {
                    result.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    result.add(word);
                }
            } else {
                line = new StringBuilder(test);
            }
        }

        if (!line.isEmpty()) result.add(line.toString());
        return result;
    }

    /**
     * Replaces any text still animating and restarts the 1100 ms animation.
     */
    protected void triggerFloatingText(String text) {
        this.floatingText = text;
        this.floatingTextTime = System.currentTimeMillis();
    }

    private void drawFloatingText(GuiGraphics g) {
        if (floatingText == null) return;

        long elapsed = System.currentTimeMillis() - floatingTextTime;
        // Clears the text once expired so later frames return early.
        if (elapsed > 1100) {
            floatingText = null;
            return;
        }

        // Linear fade and a 35 px rise over 1100 ms; e.g. at 550 ms alpha is 127 and the text has
        // moved up 17 px.
        float progress = elapsed / 1100F;
        int alpha = (int) (255 * (1F - progress));
        int yOffset = (int) (progress * 35);
        int color = (alpha << 24) | 0x00D05CFF;

        g.pose().pushPose();
        g.pose().translate(0, 0, 500);
        g.drawCenteredString(this.font, floatingText, BASE_W / 2, 575 - yOffset, color);
        g.drawCenteredString(this.font, "* * *", BASE_W / 2, 589 - yOffset, color);
        g.pose().popPose();
    }

    /**
     * Maps canvas coordinates to screen pixels using the scale and origin from the last render,
     * for example to place vanilla widgets over canvas elements.
     */
    protected int toScreenX(int localX) {
        return panelX + Math.round(localX * uiScale);
    }

    protected int toScreenY(int localY) {
        return panelY + Math.round(localY * uiScale);
    }

    /**
     * Returns 0 when no world or player is loaded.
     */
    protected int getPlayerXpLevel() {
        if (minecraft != null && minecraft.player != null) {
            return minecraft.player.experienceLevel;
        }
        return 0;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is mapped; the conversion reuses panelX, panelY and uiScale from
        // the last render, the inverse of toScreenX and toScreenY.
        if (button == 0 && minecraft != null) {
            int localX = (int) ((mouseX - panelX) / uiScale);
            int localY = (int) ((mouseY - panelY) / uiScale);
            // Tabs get first chance at the click, so content underneath the tab row never receives
            // it.
            if (handleTabClick(localX, localY)) return true;
            if (mouseClickedContent(localX, localY, button)) return true;
        }
        return false;
    }

    /**
     * Hit boxes mirror drawTopTabs; each hit opens a new screen instance, even for the already
     * selected tab, and clicks in the gaps return false so content can handle them.
     */
    protected boolean handleTabClick(int localX, int localY) {
        if (!shouldShowTabs()) return false;

        int y = TAB_Y;
        int h = TAB_H;
        int w = TAB_W;
        int gap = TAB_GAP;
        int startX = tabStartX(w, gap);

        if (localY < y || localY > y + h) return false;

        if (localX >= startX && localX <= startX + w) {
            minecraft.setScreen(new SkillsScreen());
            return true;
        }
        if (localX >= startX + w + gap && localX <= startX + w + gap + w) {
            minecraft.setScreen(new PerksScreen());
            return true;
        }
        if (localX >= startX + (w + gap) * 2 && localX <= startX + (w + gap) * 2 + w) {
            minecraft.setScreen(new AbilitiesScreen());
            return true;
        }
        if (localX >= startX + (w + gap) * 3 && localX <= startX + (w + gap) * 3 + w) {
            minecraft.setScreen(new StatsScreen());
            return true;
        }
        if (localX >= startX + (w + gap) * 4 && localX <= startX + (w + gap) * 4 + w) {
            minecraft.setScreen(new TitlesScreen());
            return true;
        }

        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (minecraft != null) {
            // K fecha somente o Skill Kit.
            if (keyCode == InputConstants.KEY_K && shouldShowTabs()) {
                minecraft.setScreen(null);
                return true;
            }
            // O fecha as telas do menu Mundo.
            if (keyCode == InputConstants.KEY_O && isWorldMenuLikeScreen()) {
                minecraft.setScreen(null);
                return true;
            }
        }
        // Any other key, or a key whose condition failed, goes to Screen's default handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Matches these screen classes and their subclasses.
     */
    private boolean isWorldMenuLikeScreen() {
        return this instanceof WorldMenuScreen
                || this instanceof WorldInfoScreen
                || this instanceof DifficultySelectScreen
                || this instanceof BalanceProfileSelectScreen;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * A single floating particle in canvas coordinates; life counts frames, not milliseconds.
     */
    private static class Spark {
        double x, y, dx, dy;
        int life, maxLife, size;

        Spark(Random random) {
            reset(random);
        }

        void reset(Random random) {
            // Spawns within x 18..1125 and y 86..622, inside the veil's side and top bands.
            x = 18 + random.nextInt(BASE_W - 36);
            y = 86 + random.nextInt(BASE_H - 160);
            // Horizontal drift is -0.225..0.225 px per frame, and vertical speed is always upward,
            // 0.05..0.27 px per frame.
            dx = (random.nextDouble() - 0.5d) * 0.45d;
            dy = -0.05d - random.nextDouble() * 0.22d;
            // Starting at a random life keeps sparks out of phase; a spark can start past its
            // maxLife of 90..229 and reset on its first tick.
            life = random.nextInt(120);
            maxLife = 90 + random.nextInt(140);
            // About one spark in six is 2 px instead of 1 px.
            size = random.nextInt(6) == 0 ? 2 : 1;
        }

        void tick(Random random) {
            x += dx;
            y += dy;
            life++;
            // Respawns on expiry or on leaving the area, then moves to y = 605 so recycled sparks
            // rise from near the bottom while keeping the new random x.
            if (life >= maxLife || y < 84 || x < 8 || x > BASE_W - 8) {
                reset(random);
                y = BASE_H - 92;
            }
        }

        int alpha() {
            // Sine envelope over the spark's life peaking at half-life, clamped to 18..160; e.g. p
            // = 0.1 gives sin(0.314) * 160 = 49.
            float p = (float) life / maxLife;
            float fade = (float) Math.sin(p * Math.PI);
            return Math.max(18, Math.min(160, (int) (fade * 160)));
        }
    }
}
