// Stand-in for the Bukkit API, which cannot be had here: a player's game mode.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
