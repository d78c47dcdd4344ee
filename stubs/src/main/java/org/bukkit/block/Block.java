// Stand-in for the Bukkit API, which cannot be had here: a block: its type and the metadata plugins set on it.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public class Block {
    private final World _WORLD;
    private final int _X;
    private final int _Y;
    private final int _Z;
    private final Map<String, List<MetadataValue>> _METADATA = new HashMap<>();
    /**
     * Every block starts as air; in Bukkit the type comes from the world.
     */
    private Material _type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        _WORLD = world;
        _X = x;
        _Y = y;
        _Z = z;
    }

    public Location getLocation() {
        return new Location(_WORLD, _X, _Y, _Z);
    }

    public Material getType() {
        return _type;
    }

    public void setType(Material type) {
        _type = type;
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(_METADATA.getOrDefault(key, List.of()));
    }

    // a plugin's new value for a key replaces its old one
    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = _METADATA.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }
}
