// Stand-in for the Bukkit API, which cannot be had here: a player joins the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
    private final Player _PLAYER;

    public PlayerJoinEvent(Player player) {
        _PLAYER = player;
    }

    public Player getPlayer() {
        return _PLAYER;
    }
}
