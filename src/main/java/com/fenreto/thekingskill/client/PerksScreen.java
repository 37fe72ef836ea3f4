/*
 * Draws the perk tree tab of a menu screen: seven selectable trees, each a fixed list of ten nodes
 * joined by one shared link pattern, shown on a pannable and zoomable map with a help panel, an
 * info panel and a minimap on top. Each frame renderContent draws the map, then the info panel,
 * minimap and help panel; drawNode records the node under the cursor in hovered, and that perk
 * becomes selected once the frame ends. selectedTree chooses the node list and icon texture, while
 * cameraX, cameraY and zoom feed both screenX/screenY and the minimap's view box. Input handlers
 * turn raw mouse positions into local panel coordinates using panelX, panelY and uiScale, then
 * hit-test against the same constants the drawing code uses.
 */
package com.fenreto.thekingskill.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.fenreto.thekingskill.data.PerkType;
import com.fenreto.thekingskill.data.SkillType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class PerksScreen extends BaseMenuScreen {
    /**
     * Each constant links a category button to its skill, its root perk (selected when the tree is
     * opened), its accent colour for the button and the icon texture drawn for every node in that
     * tree. The texture location is built once, in the constructor, under the thekingskill
     * namespace.
     */
    private enum Tree {
        MINING("perk.thekingskill.category.mining", SkillType.MINERACAO, PerkType.MINING_CORACAO_DA_MONTANHA, 0xFFFFB347, "textures/gui/perks/ascension_mining.png"),
        SWORD("perk.thekingskill.category.sword", SkillType.ESPADACHIM, PerkType.SWORD_CORACAO_DO_GUERREIRO, 0xFFFF604F, "textures/gui/perks/ascension_sword.png"),
        DEFENSE("perk.thekingskill.category.defense", SkillType.DEFESA, PerkType.DEFENSE_CORACAO_DA_FORTALEZA, 0xFF4AA3FF, "textures/gui/perks/ascension_defense.png"),
        EXPLORATION("perk.thekingskill.category.exploration", SkillType.EXPLORACAO, PerkType.EXPLORATION_CORACAO_DO_EXPLORADOR, 0xFF61D54A, "textures/gui/perks/ascension_exploration.png"),
        FORGE("perk.thekingskill.category.forge", SkillType.FORJA, PerkType.FORGE_CORACAO_DA_FORJA, 0xFFFF9F2F, "textures/gui/perks/ascension_forge.png"),
        ALCHEMY("perk.thekingskill.category.alchemy", SkillType.ALQUIMIA, PerkType.ALCHEMY_CORACAO_DO_ALQUIMISTA, 0xFFD05CFF, "textures/gui/perks/ascension_alchemy.png"),
        FARMING("perk.thekingskill.category.farming", SkillType.AGRICULTURA, PerkType.FARMING_CORACAO_DA_COLHEITA, 0xFF55FFAA, "textures/gui/perks/ascension_farming.png");

        final String translationKey;
        final SkillType skill;
        final PerkType root;
        final int color;
        final ResourceLocation texture;

        Tree(String translationKey, SkillType skill, PerkType root, int color, String texturePath) {
            this.translationKey = translationKey;
            this.skill = skill;
            this.root = root;
            this.color = color;
            this.texture = ResourceLocation.fromNamespaceAndPath("thekingskill", texturePath);
        }
    }

    /**
     * x and y are in tree space, where the root sits at TREE_CENTER (570, 350). color drives the
     * minimap dot and the blended link colour, and major nodes are drawn larger.
     */
    private record Node(PerkType perk, double x, double y, int color, boolean major) {}
    /**
     * a and b are indices into the list returned by nodes(), so every tree list must keep the same
     * order for links() to join the right perks.
     */
    private record Link(int a, int b) {}

    /**
     * Map rectangle in local panel coordinates; the scissor, node hover test, drag start and
     * scroll zoom all use the same bounds.
     */
    private static final int MAP_X = 24;
    private static final int MAP_Y = 88;
    private static final int MAP_W = 1096;
    private static final int MAP_H = 535;
    /**
     * This tree-space point is drawn at map offset (548, 267) while the camera is at zero, and
     * every root node is placed exactly here.
     */
    private static final double TREE_CENTER_X = 570.0;
    private static final double TREE_CENTER_Y = 350.0;
    /**
     * Enforced only by setZoom; switchTree puts zoom back to 1.00 without going through it.
     */
    private static final double MIN_ZOOM = 0.50;
    private static final double MAX_ZOOM = 1.30;

    private Tree selectedTree = Tree.MINING;
    /**
     * Starts on the MINING root so it agrees with selectedTree before any switch.
     */
    private PerkType selected = PerkType.MINING_CORACAO_DA_MONTANHA;
    /**
     * Cleared at the start of every frame and set by drawNode, so it only holds a value during and
     * right after rendering.
     */
    private PerkType hovered;

    /**
     * Pan offset in tree units, added to node coordinates before zoom is applied; clampCamera
     * keeps it within ±360 horizontally and ±260 vertically.
     */
    private double cameraX = 0.0;
    private double cameraY = 0.0;
    /**
     * Raw screen coordinates from the last drag event, not local ones; mouseDragged divides the
     * delta by uiScale and zoom.
     */
    private double lastMouseX;
    private double lastMouseY;
    private double zoom = 1.00;
    private boolean dragging;

    public PerksScreen() {
        super(Component.translatable("screen.thekingskill.perks"));
    }

    @Override
    protected Tab selectedTab() {
        return Tab.PERKS;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // drawInfoPanel reads selected before the hover below updates it, so the info panel shows
        // the previous frame's choice. The panels are drawn after the map, so they cover it.
        hovered = null;

        drawMapArea(g, mouseX, mouseY);
        drawInfoPanel(g);
        drawMiniMap(g, mouseX, mouseY);
        drawHelpPanel(g, mouseX, mouseY);

        // Hovering alone changes the selection, and a null hover leaves it in place, so the last
        // hovered perk stays selected after the cursor moves away.
        if (hovered != null) {
            selected = hovered;
        }
    }

    private void drawMapArea(GuiGraphics g, int mouseX, int mouseY) {
        // The map backdrop is drawn in local coordinates, but the scissor on the next line is
        // given screen coordinates through toScreenX/toScreenY so clipping matches where the map
        // actually lands.
        g.fill(MAP_X, MAP_Y, MAP_X + MAP_W, MAP_Y + MAP_H, 0x18000000);
        drawRectBorder(g, MAP_X, MAP_Y, MAP_W, MAP_H, 0x225B21C9);

        g.enableScissor(toScreenX(MAP_X), toScreenY(MAP_Y), toScreenX(MAP_X + MAP_W), toScreenY(MAP_Y + MAP_H));
        List<Node> nodes = nodes();
        List<Link> links = links();

        // Links are drawn before nodes so each node frame covers the line ends; every index in
        // links() is below ten, matching each tree's ten nodes.
        for (Link link : links) {
            drawLink(g, nodes.get(link.a), nodes.get(link.b));
        }

        for (Node node : nodes) {
            drawNode(g, node, mouseX, mouseY);
        }
        g.disableScissor();
    }

    private void drawHelpPanel(GuiGraphics g, int mouseX, int mouseY) {
        // These numbers must agree with isOverlayPanel (18, 108, 154, 238) and
        // handleTreeButtonClick, which hardcodes the derived button boxes: x 28, width 134, tops
        // at 108 + 31 + 24i, i.e. 139, 163, … 283.
        int x = 18;
        int y = 108;
        int w = 154;
        int h = 238;
        drawSimplePanel(g, x, y, w, h, 0x77030411, 0x887D28FF);
        drawCornerLine(g, x, y, w, 0xAA7D28FF);
        g.drawString(font, tr("perk.thekingskill.ascension"), x + 10, y + 10, 0xFFFFB347, true);

        drawTreeButton(g, mouseX, mouseY, Tree.MINING, x + 10, y + 31, w - 20, 20);
        drawTreeButton(g, mouseX, mouseY, Tree.SWORD, x + 10, y + 55, w - 20, 20);
        drawTreeButton(g, mouseX, mouseY, Tree.DEFENSE, x + 10, y + 79, w - 20, 20);
        drawTreeButton(g, mouseX, mouseY, Tree.EXPLORATION, x + 10, y + 103, w - 20, 20);
        drawTreeButton(g, mouseX, mouseY, Tree.FORGE, x + 10, y + 127, w - 20, 20);
        drawTreeButton(g, mouseX, mouseY, Tree.ALCHEMY, x + 10, y + 151, w - 20, 20);
        drawTreeButton(g, mouseX, mouseY, Tree.FARMING, x + 10, y + 175, w - 20, 20);

        g.fill(x + 10, y + 204, x + w - 10, y + 205, 0x445B21C9);
        g.drawString(font, tr("perk.thekingskill.drag_to_move"), x + 16, y + 211, 0xFFD8C8FF, false);
        g.drawString(font, tr("perk.thekingskill.scroll_to_zoom"), x + 16, y + 224, 0xFFD8C8FF, false);
    }

    private void drawTreeButton(GuiGraphics g, int mouseX, int mouseY, Tree tree, int x, int y, int w, int h) {
        boolean selectedButton = selectedTree == tree;
        // Edges are inclusive, matching handleTreeButtonClick, so a button responds to a box one
        // pixel wider and taller than w by h.
        boolean hoveredButton = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // The selected tree uses its own accent colour for border and text; otherwise hover or
        // idle purples are used.
        int border = selectedButton ? tree.color : hoveredButton ? 0xAA7D28FF : 0x665B21C9;
        int bg = selectedButton ? 0x55230B12 : hoveredButton ? 0x33080618 : 0x22020410;

        g.fill(x, y, x + w, y + h, bg);
        drawRectBorder(g, x, y, w, h, border);
        // The final argument turns on the drop shadow, and it is set only for the selected tree's
        // label.
        g.drawString(font, tr(tree.translationKey), x + 8, y + 6, selectedButton ? tree.color : 0xFFBEB4D3, selectedButton);
    }

    private void drawMiniMap(GuiGraphics g, int mouseX, int mouseY) {
        // Panel geometry is repeated in handleMiniMapClick and isOverlayPanel, so changing it here
        // means changing both.
        int x = 32;
        int y = 432;
        int w = 185;
        int h = 168;
        drawSimplePanel(g, x, y, w, h, 0x77030411, 0x887D28FF);
        drawCornerLine(g, x, y, w, 0xAA7D28FF);
        g.drawString(font, tr("perk.thekingskill.map"), x + 14, y + 13, 0xFFD05CFF, true);

        List<Node> nodes = nodes();
        int miniX = x + 24;
        int miniY = y + 42;
        int miniW = 136;
        int miniH = 88;

        g.fill(miniX + 1, miniY + 1, miniX + miniW - 1, miniY + miniH - 1, 0x33000000);
        drawRectBorder(g, miniX, miniY, miniW, miniH, 0x775B21C9);

        for (Node node : nodes) {
            // Tree coordinates are scaled from a 1120 by 700 space and do not move with the
            // camera. Example: root (570, 350) gives px = 56 + (int)(0.509 × 136) = 125 and py =
            // 474 + (int)(0.5 × 88) = 518; the clamp keeps the 3-pixel dot inside the frame.
            int px = clampInt(miniX + (int) ((node.x / 1120.0) * miniW), miniX + 1, miniX + miniW - 3);
            int py = clampInt(miniY + (int) ((node.y / 700.0) * miniH), miniY + 1, miniY + miniH - 3);
            g.fill(px, py, px + 3, py + 3, node.color);
        }

        // The view box narrows as zoom grows: at zoom 1.0 it is (int)(136 × 0.55) = 74 by (int)(88
        // × 0.55) = 48; at zoom 0.5 the width 149 is clamped to 132.
        int viewW = clampInt((int) ((miniW / zoom) * 0.55), 18, miniW - 4);
        int viewH = clampInt((int) ((miniH / zoom) * 0.55), 18, miniH - 4);
        // The box moves against the camera at 0.08 pixels per tree unit, so cameraX = 100 shifts
        // it 8 pixels left; the clamps below keep it at least 2 pixels inside the minimap.
        int viewX = miniX + (miniW / 2) - (viewW / 2) - (int) (cameraX * 0.08);
        int viewY = miniY + (miniH / 2) - (viewH / 2) - (int) (cameraY * 0.08);
        viewX = clampInt(viewX, miniX + 2, miniX + miniW - viewW - 2);
        viewY = clampInt(viewY, miniY + 2, miniY + miniH - viewH - 2);
        drawRectBorder(g, viewX, viewY, viewW, viewH, 0xCCFFFFFF);

        // Button hit boxes are identical to those handleMiniMapClick uses for the zoom steps.
        boolean minusHovered = isInside(mouseX, mouseY, x + 15, y + 137, 32, 24);
        boolean plusHovered = isInside(mouseX, mouseY, x + w - 47, y + 137, 32, 24);

        drawSimplePanel(g, x + 15, y + 137, 32, 24, minusHovered ? 0x88080611 : 0x66080611, minusHovered ? 0xAA7D28FF : 0x775B21C9);
        drawSimplePanel(g, x + w - 47, y + 137, 32, 24, plusHovered ? 0x88080611 : 0x66080611, plusHovered ? 0xAA7D28FF : 0x775B21C9);

        g.drawCenteredString(font, "-", x + 31, y + 145, 0xFFD8C8FF);
        g.drawCenteredString(font, "+", x + w - 31, y + 145, 0xFFD8C8FF);
        // Truncates zoom × 100 toward zero for the percentage label.
        g.drawCenteredString(font, ((int) (zoom * 100)) + "%", x + (w / 2), y + 145, 0xFFE8D4FF);
    }

    private void drawInfoPanel(GuiGraphics g) {
        int x = 916;
        int y = 130;
        int w = 210;
        int h = 254;
        // The panel is driven by selected, and its border and title colours come from the perk's
        // rarity rather than the node's colour.
        PerkType perk = selected;
        int color = rarityColor(perk);
        boolean unlocked = isUnlocked(perk);

        drawSimplePanel(g, x, y, w, h, 0xAA030411, color);
        drawCornerLine(g, x, y, w, color);
        drawIconFrame(g, x + 18, y + 18, 52, color, 0xFF080611);
        // The large icon is the current tree's texture, the same one used for every node.
        drawAscensionPanelIcon(g, x + 44, y + 44, 42);
        // Upper-casing with Locale.ROOT avoids locale-specific case rules; the name is then
        // cropped to 118 pixels with an ellipsis.
        g.drawString(font, crop(perkName(perk).toUpperCase(Locale.ROOT), 118), x + 80, y + 22, color, true);
        g.drawString(font, rarityName(perk).toUpperCase(Locale.ROOT), x + 80, y + 40, 0xFFFFB347, true);

        g.fill(x + 16, y + 78, x + w - 16, y + 79, 0x555B21C9);
        g.drawString(font, tr("gui.thekingskill.requires") + " " + skillName(perk.skill) + " " + tr("gui.thekingskill.level_short") + " " + perk.requiredLevel, x + 16, y + 93, 0xFFBEB4D3, false);
        g.drawString(font, perkEffect(perk), x + 16, y + 121, 0xFFFFB347, true);

        int yy = y + 148;
        // The description is wrapped to w - 32 = 178 pixels, one line every 13 pixels, starting at
        // y + 148.
        for (String line : wrap(perkDescription(perk), w - 32)) {
            g.drawString(font, line, x + 16, yy, 0xFFBEB4D3, false);
            yy += 13;
        }

        g.fill(x + 16, y + h - 34, x + w - 16, y + h - 33, 0x555B21C9);
        g.drawString(font, tr("gui.thekingskill.status") + ": " + (unlocked ? tr("perk.thekingskill.status.unlocked") : tr("perk.thekingskill.status.locked")), x + 16, y + h - 19, unlocked ? 0xFF55FF99 : 0xFFFF5555, true);
    }

    /**
     * Draws an elbow: a horizontal run on a's row from a's column to b's column, then a vertical
     * run on b's column between the rows. A faint glow line sits one pixel above the horizontal
     * run and one pixel right of the vertical run.
     */
    private void drawLink(GuiGraphics g, Node a, Node b) {
        int ax = screenX(a);
        int ay = screenY(a);
        int bx = screenX(b);
        int by = screenY(b);
        // Gold only when both ends are unlocked; otherwise the RGB average of the two node colours
        // with alpha 136 (0x88).
        boolean active = isUnlocked(a.perk) && isUnlocked(b.perk);
        int color = active ? 0xFFFFB347 : blendColor(a.color, b.color, 136);
        // Keeps the RGB of the line colour and replaces its alpha with 0x22 for the glow.
        int glow = (color & 0x00FFFFFF) | 0x22000000;
        g.hLine(Math.min(ax, bx), Math.max(ax, bx), ay - 1, glow);
        g.hLine(Math.min(ax, bx), Math.max(ax, bx), ay, color);
        g.vLine(bx, Math.min(ay, by), Math.max(ay, by), color);
        g.vLine(bx + 1, Math.min(ay, by), Math.max(ay, by), glow);
    }

    private void drawNode(GuiGraphics g, Node node, int mouseX, int mouseY) {
        int sx = screenX(node);
        int sy = screenY(node);
        // Scales with zoom but has a floor: at zoom 0.5 a major node would be 21 and becomes 32, a
        // minor one 14 becomes 20; at 1.3 they are 54 and 36.
        int size = (int) ((node.major ? 42 : 28) * zoom);
        size = Math.max(node.major ? 32 : 20, size);
        
        // The hit box is the node square with inclusive edges, within the clipped map and not under
        // a panel. When nodes overlap, the one later in the list wins because it writes hovered last.
        boolean isHovered = mouseX >= sx - size / 2 && mouseX <= sx + size / 2 && mouseY >= sy - size / 2 && mouseY <= sy + size / 2
                && mouseX >= MAP_X && mouseX <= MAP_X + MAP_W && mouseY >= MAP_Y && mouseY <= MAP_Y + MAP_H && !isOverlayPanel(mouseX, mouseY);
        // Locked nodes get a grey frame and a darker background, and their icons are dimmed in
        // drawAscensionNodeIcon.
        boolean locked = !isUnlocked(node.perk);
        boolean selectedNode = selected == node.perk;
        int border = rarityColor(node.perk);
        int bg = locked ? 0x88090A12 : 0xBB1C0B2E;

        if (isHovered) {
            hovered = node.perk;
        }

        // The ring sits 4 pixels outside the frame; hover uses a lighter colour than plain
        // selection.
        if (isHovered || selectedNode) {
            drawRectBorder(g, sx - size / 2 - 4, sy - size / 2 - 4, size + 8, size + 8, isHovered ? 0xCCD8C8FF : 0xAA7D28FF);
        }

        drawIconFrame(g, sx - size / 2, sy - size / 2, size, locked ? 0xFF777777 : border, bg);
        drawAscensionNodeIcon(g, sx, sy, size, locked, selectedNode);
    }

    private void drawAscensionNodeIcon(GuiGraphics g, int centerX, int centerY, int size, boolean locked, boolean selectedNode) {
        // Padding is 8% of size, at least 2, and the icon at least 14: size 28 gives padding 2 and
        // icon 24, size 42 gives padding 3 and icon 36.
        int padding = Math.max(2, (int) (size * 0.08F));
        int iconSize = Math.max(14, size - padding * 2);
        int x = centerX - iconSize / 2;
        int y = centerY - iconSize / 2;

        // Blending lets the texture's alpha show through, and locked icons are drawn at 0.78
        // alpha. The shader colour is set back to opaque white before blending is turned off so
        // later draws are not tinted.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, locked ? 0.78F : 1.0F);
        // Draws the whole 128 by 128 texture scaled into an iconSize square.
        g.blit(selectedTree.texture, x, y, iconSize, iconSize, 0.0F, 0.0F, 128, 128, 128, 128);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        if (locked) {
            drawRectBorder(g, x - 1, y - 1, iconSize + 2, iconSize + 2, 0x66777777);
        }
        if (selectedNode) {
            drawRectBorder(g, x - 2, y - 2, iconSize + 4, iconSize + 4, 0xAAFFFFFF);
        }
    }

    /**
     * Uses the same tree texture as the nodes but is always drawn at full opacity.
     */
    private void drawAscensionPanelIcon(GuiGraphics g, int centerX, int centerY, int size) {
        int x = centerX - size / 2;
        int y = centerY - size / 2;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        g.blit(selectedTree.texture, x, y, size, size, 0.0F, 0.0F, 128, 128, 128, 128);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private int screenX(Node node) {
        // The camera is added before zoom, so panning is in tree units. Example: the root at x 570
        // with camera 0 lands at 24 + 548 = 572; a node at 445 with zoom 0.5 lands at 572 +
        // (int)(-62.5) = 510.
        return MAP_X + 548 + (int) ((node.x + cameraX - TREE_CENTER_X) * zoom);
    }

    private int screenY(Node node) {
        // Same mapping on y: the root at 350 with camera 0 lands at 88 + 267 = 355.
        return MAP_Y + 267 + (int) ((node.y + cameraY - TREE_CENTER_Y) * zoom);
    }

    private List<Node> nodes() {
        // A fresh list is built on every call, which happens twice per frame (map and minimap);
        // the switch covers every Tree constant.
        return switch (selectedTree) {
            case MINING -> miningNodes();
            case SWORD -> swordNodes();
            case DEFENSE -> defenseNodes();
            case EXPLORATION -> explorationNodes();
            case FORGE -> forgeNodes();
            case ALCHEMY -> alchemyNodes();
            case FARMING -> farmingNodes();
        };
    }

    /**
     * Index 0 must be the root and the order must follow the pattern in links(). The other trees
     * share one set of positions, while this tree uses its own.
     */
    private List<Node> miningNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.MINING_CORACAO_DA_MONTANHA, 570, 350, 0xFFFFB347, true));
        nodes.add(new Node(PerkType.MINING_VEIO_PROMISSOR, 445, 300, 0xFF4AA3FF, false));
        nodes.add(new Node(PerkType.MINING_OLHO_DO_GEOLOGO, 360, 260, 0xFF4AA3FF, false));
        nodes.add(new Node(PerkType.MINING_ROCHA_GENEROSA, 300, 330, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.MINING_MAOS_EXPERIENTES, 435, 410, 0xFF7D8CFF, false));
        nodes.add(new Node(PerkType.MINING_VEIOS_ABUNDANTES, 570, 240, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.MINING_INSTINTO_MINERAL, 700, 275, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.MINING_MESTRE_DOS_VEIOS, 760, 350, 0xFFD05CFF, true));
        nodes.add(new Node(PerkType.MINING_PROSPERIDADE_SUBTERRANEA, 845, 235, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.MINING_RIQUEZA_DAS_PROFUNDEZAS, 890, 470, 0xFFFFB347, false));
        return nodes;
    }

    private List<Node> swordNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.SWORD_CORACAO_DO_GUERREIRO, 570, 350, 0xFFFF604F, true));
        nodes.add(new Node(PerkType.SWORD_GOLPE_PRECISO, 430, 315, 0xFFFF604F, false));
        nodes.add(new Node(PerkType.SWORD_POSTURA_DE_COMBATE, 330, 265, 0xFFFF9F2F, false));
        nodes.add(new Node(PerkType.SWORD_LAMINA_AFIADA, 285, 370, 0xFFFF604F, false));
        nodes.add(new Node(PerkType.SWORD_SANGUE_FRIO, 430, 445, 0xFFFF604F, false));
        nodes.add(new Node(PerkType.SWORD_RITMO_DE_BATALHA, 580, 235, 0xFFFF9F2F, false));
        nodes.add(new Node(PerkType.SWORD_FURIA_CONTROLADA, 715, 280, 0xFFFF604F, false));
        nodes.add(new Node(PerkType.SWORD_CORTE_PROFUNDO, 785, 360, 0xFFFF604F, true));
        nodes.add(new Node(PerkType.SWORD_DUELO_IMPLACAVEL, 870, 255, 0xFFFF9F2F, false));
        nodes.add(new Node(PerkType.SWORD_MESTRE_DA_LAMINA, 880, 475, 0xFFFFB347, false));
        return nodes;
    }

    private List<Node> defenseNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.DEFENSE_CORACAO_DA_FORTALEZA, 570, 350, 0xFF4AA3FF, true));
        nodes.add(new Node(PerkType.DEFENSE_GUARDA_FIRME, 430, 315, 0xFF66CCFF, false));
        nodes.add(new Node(PerkType.DEFENSE_PELE_DE_PEDRA, 330, 265, 0xFFB8DFFF, false));
        nodes.add(new Node(PerkType.DEFENSE_CONTRA_IMPACTO, 285, 370, 0xFF66CCFF, false));
        nodes.add(new Node(PerkType.DEFENSE_VONTADE_INABALAVEL, 430, 445, 0xFF4AA3FF, false));
        nodes.add(new Node(PerkType.DEFENSE_BARREIRA_REATIVA, 580, 235, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.DEFENSE_CASCA_GROSSA, 715, 280, 0xFF66CCFF, false));
        nodes.add(new Node(PerkType.DEFENSE_ULTIMA_DEFESA, 785, 360, 0xFF4AA3FF, true));
        nodes.add(new Node(PerkType.DEFENSE_GUARDIAO_INTERIOR, 870, 255, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.DEFENSE_ARMADURA_VIVA, 880, 475, 0xFFFFB347, false));
        return nodes;
    }

    private List<Node> explorationNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.EXPLORATION_CORACAO_DO_EXPLORADOR, 570, 350, 0xFF61D54A, true));
        nodes.add(new Node(PerkType.EXPLORATION_OLHO_DO_VIAJANTE, 430, 315, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.EXPLORATION_PASSOS_ECONOMICOS, 330, 265, 0xFF61D54A, false));
        nodes.add(new Node(PerkType.EXPLORATION_FARO_DE_TESOURO, 285, 370, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.EXPLORATION_MOCHILA_LEVE, 430, 445, 0xFF61D54A, false));
        nodes.add(new Node(PerkType.EXPLORATION_CARTOGRAFO_NATO, 580, 235, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.EXPLORATION_CACADOR_DE_RUINAS, 715, 280, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.EXPLORATION_LONGA_JORNADA, 785, 360, 0xFF61D54A, true));
        nodes.add(new Node(PerkType.EXPLORATION_RELIQUIAS_PERDIDAS, 870, 255, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.EXPLORATION_MESTRE_DO_SUPRIMENTO, 880, 475, 0xFFD05CFF, false));
        return nodes;
    }

    private List<Node> forgeNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.FORGE_CORACAO_DA_FORJA, 570, 350, 0xFFFF9F2F, true));
        nodes.add(new Node(PerkType.FORGE_MAOS_DO_FERREIRO, 430, 315, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.FORGE_REPAROS_ECONOMICOS, 330, 265, 0xFFFF9F2F, false));
        nodes.add(new Node(PerkType.FORGE_METAL_TEMPERADO, 285, 370, 0xFFB8DFFF, false));
        nodes.add(new Node(PerkType.FORGE_FIO_REFORCADO, 430, 445, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.FORGE_FORJA_CUIDADOSA, 580, 235, 0xFFFF9F2F, false));
        nodes.add(new Node(PerkType.FORGE_LIGA_APRIMORADA, 715, 280, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.FORGE_MESTRE_DA_BIGORNA, 785, 360, 0xFFD05CFF, true));
        nodes.add(new Node(PerkType.FORGE_ALMA_DO_EQUIPAMENTO, 870, 255, 0xFF4AA3FF, false));
        nodes.add(new Node(PerkType.FORGE_OBRA_PRIMA, 880, 475, 0xFFFFB347, false));
        return nodes;
    }

    private List<Node> alchemyNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.ALCHEMY_CORACAO_DO_ALQUIMISTA, 570, 350, 0xFFD05CFF, true));
        nodes.add(new Node(PerkType.ALCHEMY_MAOS_DO_ALQUIMISTA, 430, 315, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.ALCHEMY_FRASCO_ECONOMICO, 330, 265, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.ALCHEMY_MISTURA_ESTAVEL, 285, 370, 0xFFB8DFFF, false));
        nodes.add(new Node(PerkType.ALCHEMY_SANGUE_RESISTENTE, 430, 445, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.ALCHEMY_CURA_REFINADA, 580, 235, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.ALCHEMY_TOXINA_CONCENTRADA, 715, 280, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.ALCHEMY_ANTIDOTO_NATURAL, 785, 360, 0xFF4AA3FF, true));
        nodes.add(new Node(PerkType.ALCHEMY_CATALISADOR_ARCANO, 870, 255, 0xFFD05CFF, false));
        nodes.add(new Node(PerkType.ALCHEMY_ELIXIR_DE_EMERGENCIA, 880, 475, 0xFFFFB347, false));
        return nodes;
    }

    private List<Node> farmingNodes() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(PerkType.FARMING_CORACAO_DA_COLHEITA, 570, 350, 0xFF55FFAA, true));
        nodes.add(new Node(PerkType.FARMING_MAOS_VERDES, 430, 315, 0xFF61D54A, false));
        nodes.add(new Node(PerkType.FARMING_SAFRA_GENEROSA, 330, 265, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.FARMING_TERRA_NUTRIDA, 285, 370, 0xFF61D54A, false));
        nodes.add(new Node(PerkType.FARMING_CRIADOR_CUIDADOSO, 430, 445, 0xFFFFB347, false));
        nodes.add(new Node(PerkType.FARMING_SEMENTES_RARAS, 580, 235, 0xFF55FFAA, false));
        nodes.add(new Node(PerkType.FARMING_BANQUETE_NATURAL, 715, 280, 0xFF61D54A, false));
        nodes.add(new Node(PerkType.FARMING_COLHEITA_DOBRADA, 785, 360, 0xFFFFB347, true));
        nodes.add(new Node(PerkType.FARMING_HARMONIA_DO_CAMPO, 870, 255, 0xFF4AA3FF, false));
        nodes.add(new Node(PerkType.FARMING_FRUTO_PERFEITO, 880, 475, 0xFFD05CFF, false));
        return nodes;
    }

    private List<Link> links() {
        // Same shape for every tree: a ring 0-1-2-3-4-0 around the root, then a chain 0-5-6-7 that
        // branches at 7 to 8 and 9, ten links in all.
        List<Link> links = new ArrayList<>();
        link(links, 0, 1); link(links, 1, 2); link(links, 2, 3); link(links, 3, 4); link(links, 4, 0);
        link(links, 0, 5); link(links, 5, 6); link(links, 6, 7); link(links, 7, 8); link(links, 7, 9);
        return links;
    }

    private void link(List<Link> links, int a, int b) {
        links.add(new Link(a, b));
    }

    /**
     * Without a player every perk counts as locked.
     */
    private boolean isUnlocked(PerkType perk) {
        if (minecraft == null || minecraft.player == null) {
            return false;
        }
        // The level is read from the player's persistent data under the skill enum's name; a
        // missing key reads as 0 and is raised to 1, so perks requiring level 1 or less are
        // unlocked whenever a player exists.
        int level = Math.max(1, minecraft.player.getPersistentData().getInt(perk.skill.name()));
        return level >= perk.requiredLevel;
    }

    /**
     * Boxes mirror drawTreeButton: help panel x 18 + 10 = 28, width 154 - 20 = 134, and tops
     * stepping by 24 from 108 + 31 = 139. A click on the current tree still returns true, but
     * switchTree does nothing.
     */
    private boolean handleTreeButtonClick(int localX, int localY) {
        int x = 28;
        int y = 139;
        int w = 134;
        int h = 20;
        if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.MINING); return true; }
        y = 163; if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.SWORD); return true; }
        y = 187; if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.DEFENSE); return true; }
        y = 211; if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.EXPLORATION); return true; }
        y = 235; if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.FORGE); return true; }
        y = 259; if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.ALCHEMY); return true; }
        y = 283; if (localX >= x && localX <= x + w && localY >= y && localY <= y + h) { switchTree(Tree.FARMING); return true; }
        return false;
    }

    private boolean handleMiniMapClick(int localX, int localY) {
        int x = 32;
        int y = 432;
        int w = 185;
        // Each button steps zoom by 0.10 through setZoom, so a step past a limit lands on the
        // limit.
        if (isInside(localX, localY, x + 15, y + 137, 32, 24)) { setZoom(zoom - 0.10); return true; }
        if (isInside(localX, localY, x + w - 47, y + 137, 32, 24)) { setZoom(zoom + 0.10); return true; }
        // Any other click inside the minimap panel is consumed so it cannot start a map drag.
        return isInside(localX, localY, x, y, w, 168);
    }

    private boolean isOverlayPanel(int localX, int localY) {
        // The three rectangles are the help panel, minimap and info panel; they block node hover
        // and drag start where they overlap the map.
        return isInside(localX, localY, 18, 108, 154, 238)
                || isInside(localX, localY, 32, 432, 185, 168)
                || isInside(localX, localY, 916, 130, 210, 254);
    }

    private void switchTree(Tree tree) {
        // Reselecting the current tree keeps its camera and zoom untouched.
        if (selectedTree == tree) {
            return;
        }
        selectedTree = tree;
        // A new tree starts on its root perk, clears hover, cancels any drag and recentres the
        // view at zoom 1.00.
        selected = tree.root;
        hovered = null;
        dragging = false;
        cameraX = 0.0;
        cameraY = 0.0;
        zoom = 1.00;
    }

    private int rarityColor(PerkType perk) {
        return switch (perk.rarity) {
            case COMMON -> 0xFFB8DFFF;
            case UNCOMMON -> 0xFF55FFAA;
            case RARE -> 0xFF4AA3FF;
            case EPIC -> 0xFFD05CFF;
            case LEGENDARY -> 0xFFFFB347;
        };
    }

    /**
     * Each rarity maps to a single-character label.
     */
    private String raritySymbol(PerkType perk) {
        return switch (perk.rarity) {
            case COMMON -> "O";
            case UNCOMMON -> "D";
            case RARE -> "R";
            case EPIC -> "*";
            case LEGENDARY -> "A";
        };
    }

    private String rarityName(PerkType perk) {
        return switch (perk.rarity) {
            case COMMON -> tr("rarity.thekingskill.common");
            case UNCOMMON -> tr("rarity.thekingskill.uncommon");
            case RARE -> tr("rarity.thekingskill.rare");
            case EPIC -> tr("rarity.thekingskill.epic");
            case LEGENDARY -> tr("rarity.thekingskill.legendary");
        };
    }

    private String skillName(SkillType skill) {
        return switch (skill) {
            case MINERACAO -> tr("skill.thekingskill.mining");
            case ESPADACHIM -> tr("skill.thekingskill.swordsman");
            case DEFESA -> tr("skill.thekingskill.defense");
            case EXPLORACAO -> tr("skill.thekingskill.exploration");
            case FORJA -> tr("skill.thekingskill.forge");
            case ALQUIMIA -> tr("skill.thekingskill.alchemy");
            case AGRICULTURA -> tr("skill.thekingskill.farming");
        };
    }

    private String perkName(PerkType perk) {
        return tr(perkTranslationKey(perk));
    }

    private String perkEffect(PerkType perk) {
        return tr(perkTranslationKey(perk) + ".effect");
    }

    private String perkDescription(PerkType perk) {
        return tr(perkTranslationKey(perk) + ".desc");
    }

    private String perkTranslationKey(PerkType perk) {
        // Built from the lower-cased enum name; perkEffect and perkDescription append .effect and
        // .desc to this same key.
        return "perk.thekingskill." + perk.name().toLowerCase(Locale.ROOT);
    }

    private String tr(String key) {
        return Component.translatable(key).getString();
    }

    /**
     * Drops one character at a time until the text plus "..." fits; if nothing fits, only "..." is
     * returned.
     */
    private String crop(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        while (!text.isEmpty() && font.width(text + suffix) > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text + suffix;
    }

    /**
     * Greedy wrap on single spaces: a word that would overflow starts a new line, and a word wider
     * than maxWidth on its own is emitted unbroken. An empty text yields an empty list.
     */
    private List<String> wrap(String text, int maxWidth) {
        List<String> result = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();

        for (String word : words) {
            String test = line.length() == 0 ? word : line + " " + word;
            if (font.width(test) > maxWidth) {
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

        if (!line.isEmpty()) {
            result.add(line.toString());
        }

        return result;
    }

    private int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void clampCamera() {
        // Clamps through Mth.clamp's float overload, so the camera passes through float precision
        // each time.
        cameraX = Mth.clamp((float) cameraX, -360.0F, 360.0F);
        cameraY = Mth.clamp((float) cameraY, -260.0F, 260.0F);
    }

    private void setZoom(double value) {
        // Clamps to [0.50, 1.30] and then re-clamps the camera.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
        clampCamera();
    }

    private int blendColor(int a, int b, int alpha) {
        // Averages each RGB channel of a and b and replaces the alpha with the given value.
        // Example: 0xFFFFB347 and 0xFF4AA3FF give 0xA4, 0xAB and 0xA3 with alpha 136, i.e.
        // 0x88A4ABA3.
        int ar = (a >> 16) & 255;
        int ag = (a >> 8) & 255;
        int ab = a & 255;
        int br = (b >> 16) & 255;
        int bg = (b >> 8) & 255;
        int bb = b & 255;
        int r = (ar + br) / 2;
        int g = (ag + bg) / 2;
        int blue = (ab + bb) / 2;
        return (alpha << 24) | (r << 16) | (g << 8) | blue;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Inclusive on every edge, so the box accepts w + 1 by h + 1 pixels.
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    private void drawCornerLine(GuiGraphics g, int x, int y, int w, int color) {
        // Two 60-pixel accent bars, 2 pixels tall, straddling the panel's top edge and inset 10
        // pixels from each corner.
        g.fill(x + 10, y - 1, x + 70, y + 1, color);
        g.fill(x + w - 70, y - 1, x + w - 10, y + 1, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The base class handles the click first; only unclaimed clicks reach the perk screen.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button == 0) {
            // Converts to local panel coordinates, truncated to int, in the same way as
            // mouseScrolled. Checks then run in order: tree buttons, minimap, any other overlay
            // panel, and finally the map, where a drag starts.
            int localX = (int) ((mouseX - panelX) / uiScale);
            int localY = (int) ((mouseY - panelY) / uiScale);
            if (handleTreeButtonClick(localX, localY)) {
                return true;
            }
            if (handleMiniMapClick(localX, localY)) {
                return true;
            }
            if (isOverlayPanel(localX, localY)) {
                return true;
            }
            if (localX >= MAP_X && localX <= MAP_X + MAP_W && localY >= MAP_Y && localY <= MAP_Y + MAP_H) {
                dragging = true;
                // Raw positions are stored so the first mouseDragged delta is measured from the
                // press point.
                lastMouseX = mouseX;
                lastMouseY = mouseY;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Every left release ends a drag and is consumed even when no drag was active; other
        // buttons go to the base class.
        if (button == 0) {
            dragging = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && button == 0) {
            // Screen delta divided by uiScale gives local pixels and dividing by zoom gives tree
            // units, so the map follows the cursor. Example: uiScale 1 and zoom 0.5, a 10-pixel
            // move adds 20 to cameraX, which screenX scales back to 10 pixels.
            cameraX += (mouseX - lastMouseX) / uiScale / zoom;
            cameraY += (mouseY - lastMouseY) / uiScale / zoom;
            clampCamera();
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only scrolling over the map rectangle zooms; the overlay panels are not excluded here.
        int localX = (int) ((mouseX - panelX) / uiScale);
        int localY = (int) ((mouseY - panelY) / uiScale);
        if (localX >= MAP_X && localX <= MAP_X + MAP_W && localY >= MAP_Y && localY <= MAP_Y + MAP_H) {
            double oldZoom = zoom;
            // setZoom clamps first. At a zoom limit the zoom stays the same and the camera below
            // does not move.
            setZoom(zoom + (scrollY > 0.0 ? 0.08 : -0.08));
            // 572 is MAP_X + 548, the local x of the tree centre at camera 0; the y reference uses
            // 88 + 267.5 = 355.5.
            double centerX = localX - 572.0;
            double centerY = localY - (MAP_Y + 267.5);
            // Keep the point under the cursor fixed while zooming
            cameraX = centerX / zoom - (centerX / oldZoom - cameraX);
            // Example on x: cursor 100 pixels right of centre, camera 0, zoom 1.0 to 1.08 gives
            // cameraX = 100 / 1.08 - 100 ≈ -7.41, and (100 - 7.41) × 1.08 = 100 keeps the point in
            // place.
            cameraY = centerY / zoom - (centerY / oldZoom - cameraY);
            // When the camera reaches its bounds, this clamp can move the point away from the
            // cursor.
            clampCamera();
            return true;
        }
        // Scrolling outside the map goes to the base class.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
