package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the vanilla attributes that the mod reads. */
public final class Attributes {
    /**
     * Only these nine attributes exist in this stub, unlike vanilla, which also defines others
     * such as attack speed and follow range.
     */
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final Holder<Attribute> LUCK = register("generic.luck", 0.0, -1024.0, 1024.0);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = register("player.block_break_speed", 1.0, 0.0, 1024.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> MAX_ABSORPTION = register("generic.max_absorption", 0.0, 0.0, 2048.0);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
        Attribute attribute = new Attribute("attribute.name." + name, defaultValue, min, max);
        BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(name), attribute);
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute);
    }
}
