// Stand-in for the Bukkit API, which cannot be had here: a player's 36 slots; slot 0 is the hand.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return getItem(0);
    }

    // each item goes into the first empty slot; those that find none are returned, by their place among the items
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int index = 0; index < items.length; index++) {
            left.put(index, items[index]);
            for (int i = 0; i < getSize(); i++) {
                if (getItem(i) == null) {
                    setItem(i, left.remove(index));
                    break;
                }
            }
        }
        return left;
    }
}
