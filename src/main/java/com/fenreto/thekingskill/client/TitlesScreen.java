/*
 * Draws the titles menu tab: a header, a scrollable list of every PlayerTitle on the left, and a
 * detail panel for the selected title on the right. The detail panel has an equip button that
 * sends an EquipTitlePacket to the server. Each frame, renderContent first clamps scrollIndex and
 * then draws the header, the list and the detail panel. The list drawing and the click handler
 * rebuild the same row geometry from rowStartY, visibleRows and scrollIndex, so both must change
 * together. Unlocked and equipped state is read from ClientTitleState on every draw and click; the
 * screen itself keeps only the selected title and the scroll offset.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.PlayerTitle;
import com.fenreto.thekingskill.network.EquipTitlePacket;
import com.fenreto.thekingskill.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TitlesScreen extends BaseMenuScreen {
    /**
     * Fixed layout in the base screen's content coordinates. The detail panel starts at DETAIL_X =
     * 56 + 470 + 44 = 570 and ends at 570 + 518 = 1088.
     */
    private static final int HEADER_Y = 82;
    private static final int HEADER_W = 520;
    private static final int HEADER_H = 56;

    private static final int CONTENT_TOP = 154;
    private static final int CONTENT_BOTTOM = 655;
    private static final int OUTER_MARGIN = 56;
    private static final int PANEL_GAP = 44;
    private static final int LIST_W = 470;
    private static final int LIST_X = OUTER_MARGIN;
    private static final int DETAIL_X = LIST_X + LIST_W + PANEL_GAP;
    private static final int DETAIL_W = 518;

    /**
     * Each row is 25 tall with a 4-pixel gap, so every row advances the drawing cursor by 29.
     */
    private static final int ROW_H = 25;
    private static final int ROW_GAP = 4;

    /**
     * Only the detail panel and the equip button read this field. It starts at FIRST_STEPS so the
     * panel shows a title before any click. scrollIndex is the index of the first visible row.
     */
    private PlayerTitle selected = PlayerTitle.FIRST_STEPS;
    private int scrollIndex = 0;

    public TitlesScreen() {
        super(Component.translatable("screen.thekingskill.titles"));
    }

    @Override
    protected BaseMenuScreen.Tab selectedTab() {
        return BaseMenuScreen.Tab.TITLES;
    }

    @Override
    protected boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Clamping before drawing keeps scrollIndex within [0, maxScroll], so the row loop never
        // starts past the last title.
        clampScroll();

        drawHeader(g);
        drawTitleList(g, mouseX, mouseY);
        drawSelectedTitle(g, mouseX, mouseY);
    }

    private int contentH() {
        return CONTENT_BOTTOM - CONTENT_TOP;
    }

    /**
     * Rows begin 48 below the content top, which leaves room for the collection label and the
     * unlocked count.
     */
    private int rowStartY() {
        return CONTENT_TOP + 48;
    }

    /**
     * Counts the rows that fit between rowStartY and 14 above CONTENT_BOTTOM: (655 - 202 - 14) /
     * 29 = 439 / 29 = 15. At least 1 is returned.
     */
    private int visibleRows() {
        int available = CONTENT_BOTTOM - rowStartY() - 14;
        return Math.max(1, available / (ROW_H + ROW_GAP));
    }

    /**
     * Largest first-row index that still fills the list. With 30 titles and 15 visible rows this
     * is 15; it is 0 whenever every title fits.
     */
    private int maxScroll() {
        return Math.max(0, PlayerTitle.values().length - visibleRows());
    }

    private void clampScroll() {
        scrollIndex = Math.max(0, Math.min(scrollIndex, maxScroll()));
    }

    private int detailH() {
        return contentH();
    }

    /**
     * All edges are inclusive; mouseScrolled passes coordinates already converted to this content
     * space.
     */
    private boolean isInsideList(int mouseX, int mouseY) {
        return mouseX >= LIST_X && mouseX <= LIST_X + LIST_W
                && mouseY >= CONTENT_TOP && mouseY <= CONTENT_TOP + contentH();
    }

    private void drawHeader(GuiGraphics g) {
        int x = 312;
        int y = HEADER_Y;

        drawSoftPanel(g, x, y, HEADER_W, HEADER_H, 0x70030411, 0x997D28FF);
        drawCornerAccents(g, x, y, HEADER_W, HEADER_H, 0xAA7D28FF);

        g.drawCenteredString(font, Component.translatable("titles.thekingskill.header").getString(), x + HEADER_W / 2, y + 10, 0xFFE8D4FF);
        g.drawCenteredString(font, Component.translatable("titles.thekingskill.header.desc").getString(), x + HEADER_W / 2, y + 28, 0xFFBEB4D3);
        g.drawCenteredString(font, Component.translatable("titles.thekingskill.header.bonus").getString(), x + HEADER_W / 2, y + 40, 0xFFBEB4D3);
    }

    private void drawTitleList(GuiGraphics g, int mouseX, int mouseY) {
        int panelX = LIST_X;
        int panelY = CONTENT_TOP;
        int panelW = LIST_W;
        int panelH = contentH();

        drawSoftPanel(g, panelX, panelY, panelW, panelH, 0x66020410, 0x665B21C9);
        int labelY = panelY + 18;
        g.drawString(font, Component.translatable("titles.thekingskill.collection").getString(), panelX + 18, labelY, 0xFFFFB347, true);

        // Shows unlocked over total, using ClientTitleState.unlockedCount and the number of
        // PlayerTitle constants. The string is right-aligned by subtracting its pixel width from
        // the panel's right edge minus 18.
        String count = Component.translatable("titles.thekingskill.unlocked_count",
                ClientTitleState.unlockedCount(), PlayerTitle.values().length).getString();
        g.drawString(font, count, panelX + panelW - 18 - font.width(count), labelY, 0xFFBEB4D3, false);

        PlayerTitle[] titles = PlayerTitle.values();
        int y = rowStartY();
        int visible = visibleRows();
        // The loop draws from titles[scrollIndex] up to, but not including, end. Capping end at
        // the array length means a short list draws fewer rows.
        int end = Math.min(titles.length, scrollIndex + visible);

        for (int i = scrollIndex; i < end; i++) {
            drawTitleRow(g, titles[i], panelX + 18, y, panelW - 50, ROW_H, mouseX, mouseY);
            y += ROW_H + ROW_GAP;
        }

        drawScrollBar(g, panelX, panelY, panelW, panelH);
    }

    /**
     * Returns early when every title fits, so no scroll bar is drawn at all.
     */
    private void drawScrollBar(GuiGraphics g, int panelX, int panelY, int panelW, int panelH) {
        int max = maxScroll();
        if (max <= 0) return;

        int trackX = panelX + panelW - 20;
        int trackY = rowStartY();
        int trackW = 5;
        int trackH = CONTENT_BOTTOM - trackY - 14;

        g.fill(trackX, trackY, trackX + trackW, trackY + trackH, 0x66020410);
        drawRectBorder(g, trackX - 1, trackY - 1, trackW + 2, trackH + 2, 0x555B21C9);

        // Thumb height is the visible fraction of the 439-high track, but never below 22. For
        // example, 15 of 30 titles gives 439 * 15 / 30 = 219, leaving 220 of travel. scrollIndex
        // maps linearly onto that travel, so at scrollIndex == max the thumb bottom lands on the
        // track bottom: 202 + 220 + 219 = 641 = 202 + 439.
        int thumbH = Math.max(22, trackH * visibleRows() / PlayerTitle.values().length);
        int thumbTravel = Math.max(1, trackH - thumbH);
        int thumbY = trackY + scrollIndex * thumbTravel / max;
        g.fill(trackX, thumbY, trackX + trackW, thumbY + thumbH, 0xFFD05CFF);
    }

    /**
     * Draws one list row. The caller passes x = LIST_X + 18 and w = LIST_W - 50, and
     * mouseClickedContent repeats those values in its hit test.
     */
    private void drawTitleRow(GuiGraphics g, PlayerTitle title, int x, int y, int w, int h, int mouseX, int mouseY) {
        boolean unlocked = ClientTitleState.isUnlocked(title);
        boolean equipped = ClientTitleState.isEquipped(title);
        boolean selectedRow = selected == title;
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;

        // Border priority is equipped, then selected, then hovered, so an equipped row keeps its
        // border even while selected or hovered. The background has no equipped case.
        int border = equipped ? 0xFFFFB347
                : selectedRow ? 0xAAD05CFF
                : hovered ? 0x887D28FF
                : 0x445B21C9;

        int bg = selectedRow ? 0x8812051F
                : hovered ? 0x66080611
                : 0x44020410;

        // Locked titles use one shared grey instead of the rarity colour, for both the name and
        // the rarity label.
        int titleColor = unlocked ? title.rarity.color : 0xFF8C8399;
        int rarityColor = unlocked ? title.rarity.color : 0xFF8C8399;

        drawSoftPanel(g, x, y, w, h, bg, border);

        // Vertically centres 9-high text in the row: for h = 25 this gives y + 8. The value 5 is
        // the lower bound for short rows.
        int textY = y + Math.max(5, (h - 9) / 2);

        g.drawString(font, titleName(title), x + 14, textY, titleColor, true);
        // Name, rarity and status sit at fixed columns 14, 235 and w - 86 from the row's left
        // edge.
        g.drawString(font, rarityName(title).toUpperCase(), x + 235, textY, rarityColor, false);

        String status = equipped ? Component.translatable("titles.thekingskill.equipped").getString()
                : unlocked ? Component.translatable("titles.thekingskill.unlocked").getString()
                : Component.translatable("titles.thekingskill.locked").getString();

        int statusColor = equipped ? 0xFFFFB347
                : unlocked ? 0xFF55FF99
                : 0xFFFF7777;

        g.drawString(font, status, x + w - 86, textY, statusColor, false);
    }

    /**
     * Fills the detail panel for the selected title. The rarity line always uses the rarity
     * colour, while the name turns grey when the title is locked.
     */
    private void drawSelectedTitle(GuiGraphics g, int mouseX, int mouseY) {
        PlayerTitle title = selected;

        boolean unlocked = ClientTitleState.isUnlocked(title);
        boolean equipped = ClientTitleState.isEquipped(title);

        int panelX = DETAIL_X;
        int panelY = CONTENT_TOP;
        int panelW = DETAIL_W;
        int panelH = detailH();

        drawSoftPanel(g, panelX, panelY, panelW, panelH, 0x77030411, 0x887D28FF);

        int titleColor = unlocked ? title.rarity.color : 0xFF8C8399;

        g.drawCenteredString(font, titleName(title).toUpperCase(), panelX + panelW / 2, panelY + 24, titleColor);
        g.drawCenteredString(font, rarityName(title).toUpperCase(), panelX + panelW / 2, panelY + 44, title.rarity.color);

        // The requirement and bonus boxes are placed from the panel top (+88 and +190). The
        // preview and the button are placed from the panel bottom (panelH - 112 and panelH - 60).
        drawRequirementBox(g, title, unlocked, panelX, panelY, panelW);
        drawBonusBox(g, title, unlocked, panelX, panelY, panelW);
        drawPreview(g, title, unlocked, panelX, panelY, panelW, panelH);
        drawEquipButton(g, mouseX, mouseY, unlocked, equipped, panelX, panelY, panelW, panelH);
    }

    private void drawRequirementBox(GuiGraphics g, PlayerTitle title, boolean unlocked,
                                    int panelX, int panelY, int panelW) {
        int x = panelX + 48;
        int y = panelY + 88;
        int w = panelW - 96;
        int h = 76;

        drawSoftPanel(g, x, y, w, h, 0x66080611, unlocked ? 0x667D28FF : 0x665B21C9);
        g.drawString(font, Component.translatable("titles.thekingskill.requirement").getString(), x + 20, y + 18, 0xFFFFB347, true);
        g.drawString(font, requirement(title), x + 20, y + 42, unlocked ? 0xFFE8D4FF : 0xFFB0A7BB, false);
    }

    private void drawBonusBox(GuiGraphics g, PlayerTitle title, boolean unlocked,
                              int panelX, int panelY, int panelW) {
        int x = panelX + 48;
        int y = panelY + 190;
        int w = panelW - 96;
        int h = 96;

        // Whether the rarity grants a bonus decides the border, the label, the body text from
        // bonus() and the note, all together.
        int border = title.rarity.hasBonus ? 0x88FFB347 : 0x665B21C9;
        drawSoftPanel(g, x, y, w, h, 0x66080611, border);

        String label = title.rarity.hasBonus
                ? Component.translatable("titles.thekingskill.equipped_bonus").getString()
                : Component.translatable("titles.thekingskill.visual_title").getString();

        g.drawString(font, label, x + 20, y + 18, 0xFFFFB347, true);

        int bodyColor = unlocked ? 0xFFE8D4FF : 0xFFB0A7BB;
        g.drawString(font, bonus(title), x + 20, y + 42, bodyColor, false);

        String note = title.rarity.hasBonus
                ? Component.translatable("titles.thekingskill.bonus_note").getString()
                : Component.translatable("titles.thekingskill.visual_note").getString();

        g.drawString(font, note, x + 20, y + 66, 0xFFBEB4D3, false);
    }

    private void drawPreview(GuiGraphics g, PlayerTitle title, boolean unlocked,
                             int panelX, int panelY, int panelW, int panelH) {
        int w = panelW - 160;
        int h = 36;
        int x = panelX + (panelW - w) / 2;
        int y = panelY + panelH - 112;

        int color = unlocked ? title.rarity.color : 0xFF80788A;

        // Uses the client player's name when both minecraft and its player are set; otherwise the
        // literal placeholder is shown.
        String playerName = "PlayerName";
        if (minecraft != null && minecraft.player != null) {
            playerName = minecraft.player.getName().getString();
        }

        drawSoftPanel(g, x, y, w, h, 0x99020410, 0x665B21C9);
        g.drawCenteredString(font, "[" + titleName(title) + "] " + playerName, x + w / 2, y + 13, color);
    }

    private void drawEquipButton(GuiGraphics g, int mouseX, int mouseY, boolean unlocked, boolean equipped,
                                 int panelX, int panelY, int panelW, int panelH) {
        // Geometry must match the hit test in mouseClickedContent. With panelH 501 the button
        // spans x 719..939 and y 595..623, since 570 + (518 - 220) / 2 = 719 and 154 + 501 - 60 =
        // 595.
        int w = 220;
        int h = 28;
        int x = panelX + (panelW - w) / 2;
        int y = panelY + panelH - 60;
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;

        int border = unlocked ? 0xAAD05CFF : 0x66665E75;
        // The hover background applies only to unlocked titles, matching the click handler, which
        // does nothing for locked ones.
        int bg = hovered && unlocked ? 0x882B0B54 : 0x77080611;

        drawSoftPanel(g, x, y, w, h, bg, border);

        String text = equipped ? Component.translatable("titles.thekingskill.unequip").getString()
                : unlocked ? Component.translatable("titles.thekingskill.equip").getString()
                : Component.translatable("titles.thekingskill.locked").getString();

        int color = equipped ? 0xFFFF7777
                : unlocked ? 0xFFFFFFFF
                : 0xFF777777;

        g.drawCenteredString(font, text, x + w / 2, y + 10, color);
    }

    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // Only the primary button is handled; any other button returns false.
        if (button != 0) return false;

        int y = rowStartY();
        int visible = visibleRows();
        PlayerTitle[] titles = PlayerTitle.values();
        int end = Math.min(titles.length, scrollIndex + visible);

        // Repeats drawTitleRow's rectangles so a click selects exactly the row drawn under the
        // cursor. The first match wins and ends the handler.
        for (int i = scrollIndex; i < end; i++) {
            int x = LIST_X + 18;
            int w = LIST_W - 50;

            if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + ROW_H) {
                selected = titles[i];
                return true;
            }

            y += ROW_H + ROW_GAP;
        }

        int panelX = DETAIL_X;
        int panelY = CONTENT_TOP;
        int panelW = DETAIL_W;
        int panelH = detailH();

        int buttonW = 220;
        int buttonH = 28;
        int buttonX = panelX + (panelW - buttonW) / 2;
        int buttonY = panelY + panelH - 60;

        if (mouseX >= buttonX && mouseX <= buttonX + buttonW
                && mouseY >= buttonY && mouseY <= buttonY + buttonH) {
            // A click on the button for a locked title is consumed, but nothing is sent.
            if (!ClientTitleState.isUnlocked(selected)) return true;

            // Acts as a toggle. An equipped title sends a packet built from an empty string, with
            // the unequipping message. Any other unlocked title sends its id, with the equipping
            // message. The screen never changes ClientTitleState itself.
            if (ClientTitleState.isEquipped(selected)) {
                ModNetwork.sendToServer(new EquipTitlePacket(""));
                triggerFloatingText(Component.translatable("titles.thekingskill.unequipping").getString());
            } else {
                ModNetwork.sendToServer(new EquipTitlePacket(selected.id));
                triggerFloatingText(Component.translatable("titles.thekingskill.equipping", titleName(selected).toUpperCase()).getString());
            }

            return true;
        }

        // Clicks outside the visible rows and the button return false.
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Converts raw screen coordinates into the content space that isInsideList uses, by
        // removing the panel offset and dividing by uiScale.
        int localMouseX = (int) ((mouseX - panelX) / uiScale);
        int localMouseY = (int) ((mouseY - panelY) / uiScale);

        if (isInsideList(localMouseX, localMouseY)) {
            // Each event moves exactly one row, whatever the scroll amount. Positive scrollY moves
            // toward the top of the list, and clampScroll cancels a step past either end.
            if (scrollY > 0) {
                scrollIndex--;
            } else if (scrollY < 0) {
                scrollIndex++;
            }

            clampScroll();
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Translation keys are built from title.id. Every PlayerTitle therefore needs title. and
     * title_req. entries, plus a title_bonus. entry when its rarity has a bonus.
     */
    private String titleName(PlayerTitle title) {
        return Component.translatable("title.thekingskill." + title.id).getString();
    }

    private String requirement(PlayerTitle title) {
        return Component.translatable("title_req.thekingskill." + title.id).getString();
    }

    /**
     * Titles whose rarity has no bonus share one visual text instead of a per-id key.
     */
    private String bonus(PlayerTitle title) {
        if (!title.rarity.hasBonus) {
            return Component.translatable("title_bonus.thekingskill.visual").getString();
        }

        return Component.translatable("title_bonus." + "thekingskill." + title.id).getString();
    }

    /**
     * The key suffix is the lower-cased name() of the title's rarity.
     */
    private String rarityName(PlayerTitle title) {
        return Component.translatable("rarity.thekingskill." + title.rarity.name().toLowerCase()).getString();
    }

    /**
     * The fill is inset by one pixel on each side so it stays inside the border that
     * drawRectBorder draws.
     */
    private void drawSoftPanel(GuiGraphics g, int x, int y, int w, int h, int bg, int border) {
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, bg);
        drawRectBorder(g, x, y, w, h, border);
    }

    /**
     * Draws an L-shaped accent at each corner from a 38-long horizontal strip and a 20-long
     * vertical strip, both 2 thick: eight fills in all.
     */
    private void drawCornerAccents(GuiGraphics g, int x, int y, int w, int h, int color) {
        int len = 38;
        g.fill(x, y, x + len, y + 2, color);
        g.fill(x, y, x + 2, y + 20, color);
        g.fill(x + w - len, y, x + w, y + 2, color);
        g.fill(x + w - 2, y, x + w, y + 20, color);
        g.fill(x, y + h - 2, x + len, y + h, color);
        g.fill(x, y + h - 20, x + 2, y + h, color);
        g.fill(x + w - len, y + h - 2, x + w, y + h, color);
        g.fill(x + w - 2, y + h - 20, x + w, y + h, color);
    }
}
