package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's Attribute: a default value and the range a value is kept in. */
public record Attribute(String descriptionId, double defaultValue, double min, double max) {
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
