// Stand-in for the Bukkit API, which cannot be had here: a world of the stand-in server, a block per position, and the
// items dropped on the ground (nothing picks them up here).
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String _NAME;
    private final Map<String, Block> _BLOCKS = new HashMap<>();
    private final Map<Block, List<ItemStack>> _DROPPED = new HashMap<>();

    public World(String name) {
        _NAME = name;
    }

    public String getName() {
        return _NAME;
    }

    public Block getBlockAt(int x, int y, int z) {
        return _BLOCKS.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only stored by block; Bukkit spawns and returns an Item entity.
        _DROPPED.computeIfAbsent(location.getBlock(), key -> new ArrayList<>()).add(item);
    }

    public List<ItemStack> getDroppedItems(Block block) {
        return _DROPPED.getOrDefault(block, List.of());
    }

    public Collection<Block> getBlocks() {
        return _BLOCKS.values();
    }
}
