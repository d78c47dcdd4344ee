// Stand-in for the Bukkit API, which cannot be had here: the static entry to the running server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    private static Server _server;

    private Bukkit() {
    }

    public static Server getServer() {
        return _server;
    }

    public static void setServer(Server server) {
        _server = server;
    }

    public static Player getPlayer(String name) {
        return _server.getPlayerExact(name);
    }

    public static Player getPlayerExact(String name) {
        return _server.getPlayerExact(name);
    }

    public static World getWorld(String name) {
        return _server.getWorld(name);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
