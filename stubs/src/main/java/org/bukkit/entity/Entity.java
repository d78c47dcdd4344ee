// Stand-in for the Bukkit API, which cannot be had here: a thing in a world.
package org.bukkit.entity;

public interface Entity {
    EntityType getType();
}
