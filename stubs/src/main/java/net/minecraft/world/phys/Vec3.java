package net.minecraft.world.phys;

/** Stand-in for Minecraft's Vec3. */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double lengthSqr() { return x * x + y * y + z * z; }

    public double length() { return Math.sqrt(lengthSqr()); }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : new Vec3(x / length, y / length, z / length);
    }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
