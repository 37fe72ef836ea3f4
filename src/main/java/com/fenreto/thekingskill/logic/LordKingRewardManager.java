package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.localization.ModLang;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class LordKingRewardManager {
	public static final int XP_BONUS_PERCENT = 25;
	/** The figure announced for Strength I, which in vanilla adds a flat 3 attack damage. */
	public static final int DAMAGE_BONUS_PERCENT = 20;
	/** Resistance I takes 20% off incoming damage. */
	public static final int DEFENSE_BONUS_PERCENT = 20;
	/** Longer than the 200 ticks between refreshes, so the effects never lapse during the night. */
	private static final int EFFECT_DURATION_TICKS = 20 * 15;

	private LordKingRewardManager() {
	}

	public static void announceBlessing(ServerPlayer player) {
		player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 80, 20));
		player.connection.send(new ClientboundSetTitleTextPacket(Component.translatable(ModLang.LORD_KING_TITLE)));
		player.connection.send(new ClientboundSetSubtitleTextPacket(Component.translatable(ModLang.LORD_KING_SUBTITLE)));

		player.sendSystemMessage(Component.translatable(ModLang.LORD_KING_LINE_1));
		player.sendSystemMessage(Component.translatable(ModLang.LORD_KING_LINE_2));
		player.sendSystemMessage(Component.translatable(ModLang.LORD_KING_XP_BONUS, XP_BONUS_PERCENT));
		player.sendSystemMessage(Component.translatable(ModLang.LORD_KING_DAMAGE_BONUS, DAMAGE_BONUS_PERCENT));
		player.sendSystemMessage(Component.translatable(ModLang.LORD_KING_DEFENSE_BONUS, DEFENSE_BONUS_PERCENT));
	}

	public static void applyEffects(ServerPlayer player) {
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, EFFECT_DURATION_TICKS, 0, false, true, true));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, EFFECT_DURATION_TICKS, 0, false, true, true));
	}

	/**
	 * Losses, zero gains and unblessed players keep the amount. Otherwise the bonus is rounded up;
	 * for example, 5 XP at 25% gives 7.
	 */
	public static int applyXpBonus(ServerPlayer player, int amount, boolean blessed) {
		if (!blessed || amount <= 0) return amount;
		return (int) Math.ceilDiv((long) amount * (100 + XP_BONUS_PERCENT), 100L);
	}
}
