/*
 * Whole block coordinates; containing floors each double, so -0.5 lands on -1.
 */
package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos; packs into a long as 26 bits of x, 26 of z and 12 of y. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | ((long) getY() & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos offset(Vec3i other) {
        return offset(other.getX(), other.getY(), other.getZ());
    }
}
