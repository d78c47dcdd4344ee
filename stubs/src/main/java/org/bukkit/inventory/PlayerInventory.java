// Stand-in for the Bukkit API, which cannot be had here: a player's 36 slots; slot 0 is the hand.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }

    public ItemStack getItem(EquipmentSlot slot) {
        // Slot ignored; Bukkit returns the given slot's item.
        return getItem(0);
    }

    // each item goes into the first empty slot; those that find none are returned, by their place among the items
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            int slot = 0;
            while (slot < getSize() && getItem(slot) != null) slot++;
            if (slot < getSize()) setItem(slot, items[index]);
            else left.put(index, items[index]);
        }
        return left;
    }
}
