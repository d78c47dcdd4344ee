// Stand-in for the Bukkit API, which cannot be had here: a player's 36 slots; slot 0 is the hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return getItem(0);
    }

    // each item goes into the first empty slot; with none left it is lost
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < getSize(); i++) {
                if (getItem(i) == null) {
                    setItem(i, item);
                    break;
                }
            }
        }
    }
}
