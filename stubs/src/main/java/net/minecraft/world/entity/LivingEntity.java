package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity: attributes, health, effects and equipment. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = RandomSource.create();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Every registered attribute gets an instance here, so getAttribute never gives null for
        // one; the game gives only the type's supported attributes and null for the rest.
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE.values()) {
            Holder<Attribute> holder = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute);
            attributes.put(holder, new AttributeInstance(holder, type.attributeValue(holder)));
        }
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? 0.0 : instance.getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public boolean isAlive() { return health > 0.0F; }
    public boolean isBaby() { return false; }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any instance of the same effect outright; the game merges a new instance into
        // the existing one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public RandomSource getRandom() { return random; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    /** Effects count down and run out. */
    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
    }
}
