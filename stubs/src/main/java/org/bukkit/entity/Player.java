// Stand-in for the Bukkit API, which cannot be had here: a player on the stand-in server, whose messages are printed,
// known by a name and shown by a display name that starts as the name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player whose messages are printed by the server instead of being sent anywhere; here its id
 * depends only on its name, and its location is null until the first teleport. Unlike Bukkit,
 * which throws, setFlying while flight is not allowed quietly leaves the player not flying.
 */
public class Player implements CommandSender, Entity {
    private final String _NAME;
    private final PlayerInventory _INVENTORY = new PlayerInventory();
    private final Set<String> _PERMISSIONS = new HashSet<>();
    private boolean _op;
    private GameMode _gameMode = GameMode.SURVIVAL;
    private Location _location;
    private boolean _allowFlight;
    private boolean _flying;
    private InventoryView _openInventory;
    private String _displayName;

    public Player(String name) {
        _NAME = name;
        _displayName = name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + _NAME + "] " + message);
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public String getName() {
        return _NAME;
    }

    public String getDisplayName() {
        return _displayName;
    }

    // as a nickname plugin does
    public void setDisplayName(String name) {
        _displayName = name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(_NAME.getBytes(StandardCharsets.UTF_8));
    }

    public GameMode getGameMode() {
        return _gameMode;
    }

    // creative mode always lets a player fly
    public void setGameMode(GameMode mode) {
        _gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE);
    }

    public Location getLocation() {
        return _location;
    }

    public World getWorld() {
        return _location.getWorld();
    }

    public void teleport(Location location) {
        _location = location;
    }

    public boolean getAllowFlight() {
        return _allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        _allowFlight = flight;
        _flying &= flight;
    }

    public boolean isFlying() {
        return _flying;
    }

    public void setFlying(boolean value) {
        _flying = value && _allowFlight;
    }

    public boolean hasPermission(String name) {
        return _op || _PERMISSIONS.contains(name);
    }

    public void addPermission(String name) {
        _PERMISSIONS.add(name);
    }

    public void setOp(boolean value) {
        _op = value;
    }

    public PlayerInventory getInventory() {
        return _INVENTORY;
    }

    public InventoryView openInventory(Inventory inventory) {
        _openInventory = new InventoryView(inventory);
        return _openInventory;
    }

    public void closeInventory() {
        _openInventory = null;
    }

    public InventoryView getOpenInventory() {
        return _openInventory;
    }
}
