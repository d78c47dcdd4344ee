// Stand-in for the Bukkit API, which cannot be had here: a titled inventory of slots.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] _ITEMS;
    private final String _TITLE;

    public Inventory(int size, String title) {
        _ITEMS = new ItemStack[size];
        _TITLE = title;
    }

    public void setItem(int index, ItemStack item) {
        _ITEMS[index] = item;
    }

    public ItemStack getItem(int index) {
        return index >= 0 && index < _ITEMS.length ? _ITEMS[index] : null;
    }

    public int getSize() {
        return _ITEMS.length;
    }

    public String getTitle() {
        return _TITLE;
    }
}
