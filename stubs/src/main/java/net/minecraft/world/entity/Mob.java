package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Mob: a living entity whose equipment drops by per-slot chances. */
public class Mob extends LivingEntity {
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    /** Vanilla's default chance for worn equipment is 8.5%. */
    public float getEquipmentDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    @Override
    public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
