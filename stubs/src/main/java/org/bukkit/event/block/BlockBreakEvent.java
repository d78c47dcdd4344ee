// Stand-in for the Bukkit API, which cannot be had here: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {
    private final Block _BLOCK;
    private final Player _PLAYER;

    public BlockBreakEvent(Block block, Player player) {
        _BLOCK = block;
        _PLAYER = player;
    }

    public Block getBlock() {
        return _BLOCK;
    }

    public Player getPlayer() {
        return _PLAYER;
    }

    // the stand-in server drops neither items nor experience
    public void setDropItems(boolean dropItems) {
    }

    public void setExpToDrop(int exp) {
    }
}
