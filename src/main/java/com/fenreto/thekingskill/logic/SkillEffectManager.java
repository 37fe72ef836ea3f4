/*
 * Turns the skill levels held in a player's persistent data into attribute modifiers.
 * applyPlayerBonuses calls one helper per skill. Each helper removes its own fixed modifier id and
 * then adds a fresh permanent one, so repeated calls replace the bonus rather than stack it. The
 * helpers differ only in how they compute the amount: a SkillType percent for break speed, damage
 * and movement; a flat value per level for toughness, luck and max health; and a step per five
 * levels for the defense skill's armor and absorption. A level of one or less adds nothing.
 */
package com.fenreto.thekingskill.logic;

import com.fenreto.thekingskill.data.SkillType;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class SkillEffectManager {

    public static void applyPlayerBonuses(Player player) {
        // Mineração: Velocidade de Quebra
        apply(player, SkillType.MINERACAO, Attributes.BLOCK_BREAK_SPEED, "mineracao", AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Espadachim: Dano de Ataque
        apply(player, SkillType.ESPADACHIM, Attributes.ATTACK_DAMAGE, "espadachim", AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Exploração: Movimento
        apply(player, SkillType.EXPLORACAO, Attributes.MOVEMENT_SPEED, "exploracao", AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Forja: Tenacidade (Toughness) - valor fixo (0.05) por nível
        applyFlat(player, SkillType.FORJA, Attributes.ARMOR_TOUGHNESS, "forja", 0.05);

        // Agricultura: Sorte (Luck) - (0.01) por nível
        applyFlat(player, SkillType.AGRICULTURA, Attributes.LUCK, "agricultura", 0.01);

        // Alquimia: Vida Máxima (Max Health) - (0.2) por nível
        applyFlat(player, SkillType.ALQUIMIA, Attributes.MAX_HEALTH, "alquimia", 0.2);

        // Defesa: Armadura (+1 a cada 5 níveis)
        applyArmor(player, SkillType.DEFESA, Attributes.ARMOR, "defesa_armadura");

        // Defesa: Absorção (Escudo Amarelo) - Busca segura do atributo opcional
        var absAttrRef = BuiltInRegistries.ATTRIBUTE.get(ResourceLocation.parse("minecraft:generic.max_absorption"));
        // The absorption attribute is looked up by name, and a modifier is applied only when the
        // registry returns a value.
        if (absAttrRef != null) {
            Holder<Attribute> holder = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(absAttrRef);
            applyAbsorption(player, SkillType.DEFESA, holder, "defesa_abs");
        }
    }

    // Lógica Padrão (bônus percentual por nível)
    private static void apply(Player player, SkillType type, Holder<Attribute> attr, String id, AttributeModifier.Operation op) {
        ResourceLocation res = ResourceLocation.fromNamespaceAndPath("thekingskill", id);
        var instance = player.getAttribute(attr);

        // A player who lacks this attribute is left unchanged.
        if (instance == null) return;
        // Removing the old modifier before the level check means that a drop to level one or below
        // also clears the earlier bonus.
        if (instance.hasModifier(res)) instance.removeModifier(res);

        int lvl = player.getPersistentData().getInt(type.name());
        // Level 1 is the floor that PlayerEventHandler writes, so a skill at that floor gives no
        // bonus.
        if (lvl <= 1) return;

        // With ADD_MULTIPLIED_TOTAL, a 10 percent bonus becomes 0.10 and scales the attribute's
        // final value by 1.1.
        double bonus = type.getBonusPercent(lvl) / 100.0;
        // A percent of zero or less adds no modifier, so the old one stays removed.
        if (bonus <= 0) return;

        instance.addPermanentModifier(new AttributeModifier(res, bonus, op));
    }

    // Lógica de valor fixo por nível
    private static void applyFlat(Player player, SkillType type, Holder<Attribute> attr, String id, double multiplier) {
        ResourceLocation res = ResourceLocation.fromNamespaceAndPath("thekingskill", id);
        var instance = player.getAttribute(attr);

        if (instance == null) return;
        if (instance.hasModifier(res)) instance.removeModifier(res);

        int lvl = player.getPersistentData().getInt(type.name());
        if (lvl <= 1) return;

        // For example, FORJA level 10 at 0.05 gives 0.5 toughness, and ALQUIMIA level 10 at 0.2
        // gives 2.0 max health.
        double bonus = lvl * multiplier;

        // ADD_VALUE adds the amount directly to the attribute's base value.
        instance.addPermanentModifier(new AttributeModifier(res, bonus, AttributeModifier.Operation.ADD_VALUE));
    }

    // Lógica Específica para ARMADURA: +1 valor FIXO por 5 níveis
    private static void applyArmor(Player player, SkillType type, Holder<Attribute> attr, String id) {
        ResourceLocation res = ResourceLocation.fromNamespaceAndPath("thekingskill", id);
        var instance = player.getAttribute(attr);

        if (instance == null) return;
        if (instance.hasModifier(res)) instance.removeModifier(res);

        int lvl = player.getPersistentData().getInt(type.name());
        if (lvl <= 1) return;

        // 1 ponto de armadura a cada 5 níveis. Ex: Nível 10 = 2 de Armadura
        double bonus = Math.floor(lvl / 5.0);

        // Levels 2 to 4 floor to zero, so armor starts at level 5, and level 14 gives 2.
        if (bonus <= 0) return;

        instance.addPermanentModifier(new AttributeModifier(res, bonus, AttributeModifier.Operation.ADD_VALUE));
    }

    // Método específico para ABSORÇÃO: +2.0 por 5 níveis
    private static void applyAbsorption(Player player, SkillType type, Holder<Attribute> attr, String id) {
        ResourceLocation res = ResourceLocation.fromNamespaceAndPath("thekingskill", id);
        var instance = player.getAttribute(attr);
        if (instance == null) return;
        if (instance.hasModifier(res)) instance.removeModifier(res);

        int lvl = player.getPersistentData().getInt(type.name());
        if (lvl <= 1) return;

        // +1 escudo amarelo (2.0 HP) por 5 níveis. Ex: Lvl 10 -> 4.0 HP de Absorção
        double bonus = Math.floor(lvl / 5.0) * 2.0;

        // The same five-level step applies here, doubled: level 7 floors to 1 and gives 2.0
        // absorption, while levels 2 to 4 give none.
        if (bonus <= 0) return;

        instance.addPermanentModifier(new AttributeModifier(res, bonus, AttributeModifier.Operation.ADD_VALUE));
    }
}
