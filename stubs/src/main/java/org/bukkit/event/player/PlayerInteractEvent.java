// Stand-in for the Bukkit API, which cannot be had here: a player clicks a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event {
    private final Player _PLAYER;
    private final Action _ACTION;
    private final Block _CLICKED_BLOCK;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
        _PLAYER = player;
        _ACTION = action;
        _CLICKED_BLOCK = clickedBlock;
    }

    public Player getPlayer() {
        return _PLAYER;
    }

    public Action getAction() {
        return _ACTION;
    }

    public Block getClickedBlock() {
        return _CLICKED_BLOCK;
    }
}
