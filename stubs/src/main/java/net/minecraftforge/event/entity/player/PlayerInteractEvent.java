package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Forge's PlayerInteractEvent. */
public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }
    public Level getLevel() { return getEntity().level(); }
    public InteractionResult getCancellationResult() { return cancellationResult; }
    public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }

    /** A player right-clicks a block. */
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Takes no hand, face or hit result here, unlike Forge's RightClickBlock, and has no
         * separate block-use or item-use result.
         */
        public RightClickBlock(Player player, BlockPos pos) {
            super(player, pos);
        }
    }
}
