// Stand-in for a Minecraft server's console and its players, which cannot be had here: started
// with the plugin's jar on its command line, it loads the plugin into the stand-in server in the
// current folder and reads one line a step from standard input, each for what a player or the
// server does (see the README). Blank lines and lines starting with # are skipped.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import net.milkbowl.vault.economy.Economy;

public class Console {
    private final Server _SERVER;

    public Console(Server server) {
        _SERVER = server;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length != 1) {
            System.err.println("usage: java -jar <stand-in jar> <plugin jar>");
            System.exit(2);
        }
        Server server = new Server(new File("."), System.out);
        server.loadPlugin(new File(args[0]));
        Console console = new Console(server);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = input.readLine();
        } while (line != null && console.Run(line));
        if (line == null) server.shutdown();
    }

    // runs one console line; false once the server has stopped
    public boolean Run(String line) throws IOException, InterruptedException {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return true;
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "stop" -> {
                    _SERVER.shutdown();
                    return false;
                }
                case "join" -> _SERVER.join(words[1], _world(words, 2));
                case "console" -> _SERVER.dispatchCommand(_SERVER.getConsoleSender(), line.split("\\s+", 2)[1]);
                case "money" -> _SERVER.setBalance(words[1], Double.parseDouble(words[2]));
                case "tick" -> _SERVER.tick(Integer.parseInt(words[1]));
                case "sleep" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                case "block" -> {
                    World world = _world(words, 4);
                    Block block = world.getBlockAt(_int(words, 1), _int(words, 2), _int(words, 3));
                    _SERVER.print(block.getType().toString());
                    for (ItemStack item : world.getDroppedItems(block)) {
                        _SERVER.print("dropped " + _describe(item));
                    }
                }
                default -> _runForPlayer(line, words);
            }
        } catch (RuntimeException e) {
            _SERVER.print("[Server] Cannot run '" + line + "': " + e);
        }
        return true;
    }

    private void _runForPlayer(String line, String[] words) {
        Player player = Bukkit.getPlayerExact(words[1]);
        if (player == null) throw new IllegalArgumentException(words[1] + " is not online");
        String name = player.getName();
        switch (words[0]) {
            case "quit" -> _SERVER.quit(player);
            case "op" -> player.setOp(true);
            case "perm" -> player.addPermission(words[2]);
            case "gamemode" -> player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
            case "cmd" -> _SERVER.dispatchCommand(player, line.split("\\s+", 3)[2]);
            case "chat" -> _SERVER.chat(player, line.split("\\s+", 3)[2]);
            case "click" -> _click(player, _int(words, 2), words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT);
            case "item" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[2]));
                if (words.length > 3) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setLore(List.of(line.split("\\s+", 4)[3].split("\\|")));
                    item.setItemMeta(meta);
                }
                player.getInventory().addItem(item);
            }
            case "place" -> _place(player, _blockAt(player, words));
            case "break" -> {
                Block block = _blockAt(player, words);
                // Nothing drops here; a real survival server drops the broken block's items unless
                // the event turns that off.
                if (!_call(new BlockBreakEvent(block, player))) block.setType(Material.AIR);
            }
            case "rightclick" -> _call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, _blockAt(player, words)));
            case "move" -> player.teleport(new Location(words.length > 5 ? _world(words, 5) : player.getWorld(),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "fly" -> {
                player.setFlying(true);
                _SERVER.print(name + (player.isFlying() ? " is flying" : " is not allowed to fly"));
            }
            case "fall" -> _SERVER.print(name + (_call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL))
                    ? "'s fall damage was cancelled" : " took fall damage"));
            case "show" -> _show(player);
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    // the block takes the material of the item in hand; cancelled, it goes back, else the item is used up
    private void _place(Player player, Block block) {
        ItemStack item = player.getInventory().getItem(EquipmentSlot.HAND);
        if (item == null || !item.getType().isBlock()) throw new IllegalArgumentException(player.getName() + " holds no block");
        Material before = block.getType();
        block.setType(item.getType());
        // On success the whole hand stack is cleared, in creative mode too; a real server takes
        // one item, and none in creative.
        if (_call(new BlockPlaceEvent(block, player, EquipmentSlot.HAND))) block.setType(before);
        else player.getInventory().setItem(0, null);
    }

    // a click that is not cancelled takes the item out of the slot into the player's inventory
    private void _click(Player player, int slot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
        ItemStack item = view.getItem(slot);
        if (_call(new InventoryClickEvent(view, slot, player, click)) || item == null) return;
        view.getTopInventory().setItem(slot, null);
        player.getInventory().addItem(item);
    }

    private void _show(Player player) {
        String name = player.getName();
        Location location = player.getLocation();
        double balance = _SERVER.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(player);
        _SERVER.print(name + ": " + location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " "
                + location.getBlockZ() + ", " + player.getGameMode() + ", allowFlight " + player.getAllowFlight()
                + ", flying " + player.isFlying() + ", balance " + balance);
        _showItems(name + " inventory ", player.getInventory());
        InventoryView view = player.getOpenInventory();
        if (view == null) return;
        _SERVER.print(name + " has open: " + view.getTitle());
        _showItems(name + " open ", view.getTopInventory());
    }

    private void _showItems(String prefix, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) _SERVER.print(prefix + i + ": " + _describe(item));
        }
    }

    private static String _describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getType() + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                + (meta.getLore() == null ? "" : " [" + String.join(" | ", meta.getLore()) + "]");
    }

    // true when the event was cancelled
    private boolean _call(Event event) {
        _SERVER.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private Block _blockAt(Player player, String[] words) {
        return player.getWorld().getBlockAt(_int(words, 2), _int(words, 3), _int(words, 4));
    }

    private World _world(String[] words, int index) {
        World world = _SERVER.getWorld(words.length > index ? words[index] : "world");
        if (world == null) throw new IllegalArgumentException("no world " + words[index]);
        return world;
    }

    private static int _int(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }
}
