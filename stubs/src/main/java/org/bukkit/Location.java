// Stand-in for the Bukkit API, which cannot be had here: a point in a world.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * A point in a world; distance here ignores the worlds, unlike Bukkit, which throws
 * IllegalArgumentException when they differ, and there is no yaw or pitch.
 */
public class Location {
    private final World _WORLD;
    private final double _X;
    private final double _Y;
    private final double _Z;

    public Location(World world, double x, double y, double z) {
        _WORLD = world;
        _X = x;
        _Y = y;
        _Z = z;
    }

    public World getWorld() {
        return _WORLD;
    }

    public Block getBlock() {
        return _WORLD.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public int getBlockX() {
        return (int) Math.floor(_X);
    }

    public int getBlockY() {
        return (int) Math.floor(_Y);
    }

    public int getBlockZ() {
        return (int) Math.floor(_Z);
    }

    public double distance(Location other) {
        return Math.sqrt(Math.pow(_X - other._X, 2) + Math.pow(_Y - other._Y, 2) + Math.pow(_Z - other._Z, 2));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location location && location._WORLD == _WORLD
                && location._X == _X && location._Y == _Y && location._Z == _Z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(_WORLD, _X, _Y, _Z);
    }
}
