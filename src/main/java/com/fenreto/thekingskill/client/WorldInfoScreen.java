/*
 * Draws a fixed-position information panel about the current world and the player's kingdom,
 * filling it from static fields on ClientWorldState plus the player's name and the level's day
 * time. Before init, each frame and each click, closeIfKingdomMissing reloads the kingdom state
 * for the current world and closes the screen when no kingdom exists, so the panel is never shown
 * without one. renderContent lays out label/value rows through drawLine, percentage bars through
 * drawBarLine, and a Back button whose rectangle is shared by drawBackButton and
 * mouseClickedContent.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.data.WorldMemoryType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class WorldInfoScreen extends BaseMenuScreen {
    /**
     * Back button bounds in absolute screen pixels; the hover test and the click test both read
     * these, so moving the button only means editing here.
     */
    private static final int BACK_X = 502;
    private static final int BACK_Y = 640;
    private static final int BACK_W = 140;
    private static final int BACK_H = 24;

    public WorldInfoScreen() {
        super(Component.translatable("worldmenu.thekingskill.info"));
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so that minecraft is already set; otherwise the check returns
        // false and the screen would open with no kingdom.
        closeIfKingdomMissing();
    }

    @Override
    protected Tab selectedTab() {
        return null;
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (closeIfKingdomMissing()) return;

        // Fixed centre column; with boxW 560 the box spans 292 to 852 whatever the window size.
        int centerX = 572;
        drawPanel(g, centerX - 150, 55, 300, 48, 0x3302030A, 0x775B21C9);
        g.drawCenteredString(font, Component.translatable("worldmenu.thekingskill.info"), centerX, 74, 0xFFE8D4FF);
        g.fill(centerX - 64, 88, centerX + 64, 89, 0x66A75CFF);

        int boxX = centerX - 280;
        int boxY = 110;
        int boxW = 560;
        int boxH = 515;

        drawSimplePanel(g, boxX, boxY, boxW, boxH, 0x6602030A, 0x885B21C9);

        // Without a player or level only the empty box and the Back button are drawn, so the user
        // can still leave.
        if (minecraft == null || minecraft.player == null || minecraft.level == null) {
            drawBackButton(g, mouseX, mouseY);
            return;
        }

        String playerName = minecraft.player.getName().getString();
        // A Minecraft day is 24000 ticks, so this counts whole days elapsed, e.g. day time 50000
        // gives day 2.
        long day = minecraft.level.getDayTime() / 24000L;
        WorldMemoryType memory = ClientWorldState.getWorldMemory();

        int x = boxX + 34;
        int y = boxY + 24;
        int line = 16;

        drawLine(g, x, y, Component.translatable("worldinfo.thekingskill.player"), playerName);
        drawLine(g, x, y + line, Component.translatable("worldinfo.thekingskill.world_day"), String.valueOf(day));
        drawLine(g, x, y + line * 2, Component.translatable("worldinfo.thekingskill.difficulty"), Component.translatable(ClientWorldState.difficulty.nameKey).getString());
        drawLine(g, x, y + line * 3, Component.literal("Profile"), ClientWorldState.balanceProfile.displayName);
        drawLine(g, x, y + line * 4, Component.translatable("worldinfo.thekingskill.era"), Component.translatable(getEraTranslationKey()).getString());
        drawLine(g, x, y + line * 5, Component.translatable("worldprogress.thekingskill.era_progress"), ClientWorldState.eraProgressPercent + "%");
        drawLine(g, x, y + line * 6, Component.translatable("worldinfo.thekingskill.threat"), ClientWorldState.worldThreat + "%");
        drawLine(g, x, y + line * 7, Component.translatable("worldprogress.thekingskill.threat_status"), Component.translatable(getThreatTranslationKey()).getString());
        drawLine(g, x, y + line * 8, Component.literal("Locked"), ClientWorldState.difficultyLocked ? "Yes" : "No");
        drawLine(g, x, y + line * 9, Component.literal("Owner"), ClientWorldState.isWorldOwner ? "Yes" : "No");

        // Skips row 10 to leave a gap after the ten info rows: with y = 134, memoryY = 134 + 176 +
        // 4 = 314.
        int memoryY = y + line * 11 + 4;
        // One-pixel divider 8 px above the heading, from x to boxX + 526, leaving the same 34 px
        // margin on both sides of the box.
        g.fill(x, memoryY - 8, x + boxW - 68, memoryY - 7, 0x665B21C9);
        g.drawString(font, Component.translatable("world_memory.thekingskill.title").getString(), x, memoryY, 0xFFFFB347, true);
        // The memory's id builds both the name key here and the ".desc" key on the next line, so
        // every id needs both translations.
        drawLine(g, x, memoryY + line, Component.translatable("world_memory.thekingskill.memory"), Component.translatable("world_memory.thekingskill." + memory.id).getString());
        g.drawString(font, Component.translatable("world_memory.thekingskill." + memory.id + ".desc").getString(), x, memoryY + line * 2, 0xFFBEB4D3, false);

        // Leaves three rows below the memory heading for its value and the one-line description
        // before the reputation block, e.g. 314 + 80 = 394.
        int repY = memoryY + line * 5;
        g.fill(x, repY - 8, x + boxW - 68, repY - 7, 0x665B21C9);
        g.drawString(font, Component.translatable("kingdom_rep.thekingskill.title").getString(), x, repY, 0xFFFFB347, true);
        drawLine(g, x, repY + line, Component.translatable("kingdom_rep.thekingskill.state"), Component.translatable(ClientWorldState.getKingdomStateKey()).getString());
        // Bar rows step by 26 px (line plus 10) because each bar is taller than a text row:
        // offsets 38, 64, 90 and 116 from repY.
        drawBarLine(g, x, repY + line * 2 + 6, Component.translatable("kingdom_rep.thekingskill.stability").getString(), ClientWorldState.kingdomStability, 0xFF55FF99);
        drawBarLine(g, x, repY + line * 3 + 16, Component.translatable("kingdom_rep.thekingskill.power").getString(), ClientWorldState.kingdomPower, 0xFFFF7777);
        drawBarLine(g, x, repY + line * 4 + 26, Component.translatable("kingdom_rep.thekingskill.knowledge").getString(), ClientWorldState.kingdomKnowledge, 0xFF66CCFF);
        drawBarLine(g, x, repY + line * 5 + 36, Component.translatable("kingdom_rep.thekingskill.corruption").getString(), ClientWorldState.kingdomCorruption, 0xFFD05CFF);

        drawBackButton(g, mouseX, mouseY);
    }

    /**
     * Label in blue on the left, value in pale text at a fixed 170 px indent so all values line up
     * in one column.
     */
    private void drawLine(GuiGraphics g, int x, int y, Component label, String value) {
        // Copies the label before appending the colon so the component passed in is not modified.
        g.drawString(font, label.copy().append(":"), x, y, 0xFF66CCFF, false);
        g.drawString(font, value, x + 170, y, 0xFFE8D4FF, false);
    }

    private void drawBarLine(GuiGraphics g, int x, int y, String label, int value, int color) {
        g.drawString(font, label + ":", x, y, 0xFF66CCFF, false);
        g.drawString(font, value + "%", x + 170, y, 0xFFE8D4FF, false);

        int barX = x + 240;
        int barY = y + 2;
        int barW = 190;
        int barH = 6;
        // Maps a 0–100 percentage onto the 190 px bar and clamps out-of-range values: 50 gives 95
        // px, 130 gives 247 then 190, and -10 gives -19 then 0.
        int progress = Math.max(0, Math.min(barW, value * barW / 100));
        g.fill(barX, barY, barX + barW, barY + barH, 0xAA05020D);
        drawRectBorder(g, barX - 1, barY - 1, barW + 2, barH + 2, 0x885B21C9);
        // A zero-width fill is skipped, leaving only the dark track and its border.
        if (progress > 0) g.fill(barX, barY, barX + progress, barY + barH, color);
    }

    private void drawBackButton(GuiGraphics g, int mouseX, int mouseY) {
        // Edges are inclusive, matching the test in mouseClickedContent so hover and click agree
        // on the same pixels.
        boolean hovered = mouseX >= BACK_X && mouseX <= BACK_X + BACK_W && mouseY >= BACK_Y && mouseY <= BACK_Y + BACK_H;
        drawSimplePanel(g, BACK_X, BACK_Y, BACK_W, BACK_H, hovered ? 0x5512051F : 0x3302030A, hovered ? 0xAA7D28FF : 0x775B21C9);
        g.drawCenteredString(font, Component.translatable("worldmenu.thekingskill.back"), BACK_X + BACK_W / 2, BACK_Y + 8, hovered ? 0xFFFFFFFF : 0xFFBEB4D3);
    }

    @Override
    protected boolean mouseClickedContent(int mouseX, int mouseY, int button) {
        // Returning true consumes the click once the screen has been closed, so nothing else
        // handles it.
        if (closeIfKingdomMissing()) return true;
        // Only the primary (left) button activates the Back button.
        if (button != 0) return false;
        if (mouseX >= BACK_X && mouseX <= BACK_X + BACK_W && mouseY >= BACK_Y && mouseY <= BACK_Y + BACK_H) {
            if (minecraft != null) minecraft.setScreen(new WorldMenuScreen());
            return true;
        }
        return false;
    }

    /**
     * Returns true only when it closed the screen; callers must stop at once then, since the
     * screen is no longer active. The message is shown on the action bar because the overlay flag
     * is true.
     */
    private boolean closeIfKingdomMissing() {
        if (minecraft == null) return false;
        ClientKingdomState.loadForCurrentWorld(minecraft);
        if (ClientKingdomState.hasKingdom()) return false;
        if (minecraft.player != null) minecraft.player.displayClientMessage(Component.translatable("kingdom.thekingskill.press_key"), true);
        minecraft.setScreen(null);
        return true;
    }

    private String getEraTranslationKey() {
        // Ids 1 to 5 have their own era keys; any other value, 0 included, falls back to genesis.
        return switch (ClientWorldState.eraId) {
            case 1 -> "era.thekingskill.awakening";
            case 2 -> "era.thekingskill.corruption";
            case 3 -> "era.thekingskill.ruin";
            case 4 -> "era.thekingskill.cataclysm";
            case 5 -> "era.thekingskill.apocalypse";
            default -> "era.thekingskill.genesis";
        };
    }

    private String getThreatTranslationKey() {
        int threat = ClientWorldState.worldThreat;
        // Buckets the 0–100 threat into five bands checked from the top: 81+ catastrophic, 61–80
        // chaos, 41–60 dangerous, 21–40 unstable, otherwise calm, e.g. 55 is dangerous.
        if (threat >= 81) return "threat.thekingskill.catastrophic";
        if (threat >= 61) return "threat.thekingskill.chaos";
        if (threat >= 41) return "threat.thekingskill.dangerous";
        if (threat >= 21) return "threat.thekingskill.unstable";
        return "threat.thekingskill.calm";
    }
}
