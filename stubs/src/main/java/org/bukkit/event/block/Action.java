// Stand-in for the Bukkit API, which cannot be had here: what a player did with a block.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
