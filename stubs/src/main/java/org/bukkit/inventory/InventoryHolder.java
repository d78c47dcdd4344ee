// Stand-in for the Bukkit API, which cannot be had here: what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
