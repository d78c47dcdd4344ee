// Stand-in for the Bukkit API, which cannot be had here: an item: its material and its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private Material _type;
    private ItemMeta _meta = new ItemMeta();

    public ItemStack(Material type) {
        _type = type;
    }

    public Material getType() {
        return _type;
    }

    public void setType(Material type) {
        _type = type;
    }

    // a copy: changes count once set back with setItemMeta
    public ItemMeta getItemMeta() {
        return _meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        _meta = meta.clone();
        return true;
    }
}
