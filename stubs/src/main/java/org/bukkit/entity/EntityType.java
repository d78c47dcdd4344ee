// Stand-in for the Bukkit API, which cannot be had here: the kinds of entity.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
