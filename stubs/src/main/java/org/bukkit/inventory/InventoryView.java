// Stand-in for the Bukkit API, which cannot be had here: an inventory a player has open.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory _TOP;

    public InventoryView(Inventory top) {
        _TOP = top;
    }

    public Inventory getTopInventory() {
        return _TOP;
    }

    public ItemStack getItem(int slot) {
        return _TOP.getItem(slot);
    }

    public String getTitle() {
        return _TOP.getTitle();
    }
}
