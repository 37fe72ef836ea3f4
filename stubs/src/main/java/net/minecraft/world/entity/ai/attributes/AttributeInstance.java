package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's AttributeInstance: a base value and modifiers by id. */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    /**
     * All modifiers are kept as permanent; the game's transient modifiers have no counterpart
     * here.
     */
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
    public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }
    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }
    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }
    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }

    /** A second modifier under an id that is already applied is refused. */
    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** ADD_VALUE, then ADD_MULTIPLIED_BASE on that sum, then each ADD_MULTIPLIED_TOTAL in turn. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) result += value * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) result *= 1.0 + m.amount();
        }
        return attribute.value().sanitizeValue(result);
    }

    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
    }
}
