/*
 * Fluids are set here through liquid(FluidState). The game's liquid() takes no argument, and a
 * block's fluid comes from the block itself.
 */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

/** Stand-in for Minecraft's BlockBehaviour: only the block properties the mod sets. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public float destroyTime;
        public float explosionResistance;
        public boolean requiresTool;
        public FluidState fluid = FluidState.EMPTY;
        public boolean air;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties requiresCorrectToolForDrops() {
            this.requiresTool = true;
            return this;
        }

        public Properties air() {
            this.air = true;
            return this;
        }

        public Properties liquid(FluidState fluid) {
            this.fluid = fluid;
            return this;
        }
    }
}
