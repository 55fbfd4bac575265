// Stand-in for the Bukkit server API (not the real API): a point in a world.
package org.bukkit;

public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        // This stub prints "world x y z" to one decimal, unlike Bukkit's Location{world=...} form.
        return String.format("%s %.1f %.1f %.1f", world.getName(), x, y, z);
    }
}
