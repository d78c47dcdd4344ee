// Stand-in for the Bukkit API, which cannot be had here: a player places a block from a hand.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

public class BlockPlaceEvent extends Event {
    private final Block _BLOCK_PLACED;
    private final Player _PLAYER;
    private final EquipmentSlot _HAND;

    public BlockPlaceEvent(Block placed, Player player, EquipmentSlot hand) {
        _BLOCK_PLACED = placed;
        _PLAYER = player;
        _HAND = hand;
    }

    public Block getBlockPlaced() {
        return _BLOCK_PLACED;
    }

    public Player getPlayer() {
        return _PLAYER;
    }

    public EquipmentSlot getHand() {
        return _HAND;
    }
}
