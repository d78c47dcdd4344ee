// Stand-in for the Bukkit API, which cannot be had here: where a player holds an item.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
