// Stand-in for the Bukkit API, which cannot be had here: a world of the stand-in server, a block per position.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String _NAME;
    private final Map<String, Block> _BLOCKS = new HashMap<>();

    public World(String name) {
        _NAME = name;
    }

    public String getName() {
        return _NAME;
    }

    public Block getBlockAt(int x, int y, int z) {
        return _BLOCKS.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    public Collection<Block> getBlocks() {
        return _BLOCKS.values();
    }
}
