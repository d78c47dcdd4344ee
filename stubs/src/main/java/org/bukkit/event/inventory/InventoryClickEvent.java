// Stand-in for the Bukkit API, which cannot be had here: a player clicks a slot of the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
    private final InventoryView _VIEW;
    private final int _RAW_SLOT;
    private final Player _WHO_CLICKED;
    private final ClickType _CLICK;

    public InventoryClickEvent(InventoryView view, int rawSlot, Player whoClicked, ClickType click) {
        _VIEW = view;
        _RAW_SLOT = rawSlot;
        _WHO_CLICKED = whoClicked;
        _CLICK = click;
    }

    public InventoryView getView() {
        return _VIEW;
    }

    public int getRawSlot() {
        return _RAW_SLOT;
    }

    public Player getWhoClicked() {
        return _WHO_CLICKED;
    }

    public ClickType getClick() {
        return _CLICK;
    }
}
