package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Animal: a mob with an age; below 0 it is a baby. */
public class Animal extends Mob {
    private int age;

    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public void setAge(int age) { this.age = age; }

    @Override
    public boolean isBaby() { return age < 0; }
}
