// Stand-in for the Bukkit API's Server, and for the Minecraft server behind it, which cannot be had
// here: the worlds world, world_nether and world_the_end (their blocks' types kept in blocks.txt
// across a restart), the players, a plugin named Vault with an Economy provider (balances per player
// name, in memory), the one plugin it loads with its data folder under plugins/, and the ticks its
// tasks run on (20 a second), which pass only when asked to.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.conversations.Conversation;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class Server {
    private final File _FOLDER;
    private final PrintStream _OUT;
    private final ConsoleCommandSender _CONSOLE = new ConsoleCommandSender();
    private final PluginManager _PLUGIN_MANAGER = new PluginManager();
    private final ServicesManager _SERVICES_MANAGER = new ServicesManager();
    private final Map<String, World> _WORLDS = new LinkedHashMap<>();
    private final Map<String, Player> _PLAYERS = new HashMap<>();
    private final Map<String, Player> _ONLINE = new LinkedHashMap<>();
    private final Map<String, Double> _BALANCES = new HashMap<>();
    private final Map<Runnable, long[]> _TASKS = new LinkedHashMap<>();
    private final Map<Player, Conversation> _CONVERSATIONS = new HashMap<>();
    private JavaPlugin _plugin;
    private long _tick;

    public Server(File folder, PrintStream out) throws IOException {
        _FOLDER = folder;
        _OUT = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            _WORLDS.put(name, new World(name));
        }
        File blocks = new File(_FOLDER, "blocks.txt");
        if (blocks.exists()) {
            for (String line : Files.readAllLines(blocks.toPath())) {
                String[] words = line.split(" ");
                getWorld(words[0]).getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                        .setType(Material.valueOf(words[4]));
            }
        }
        Bukkit.setServer(this);
        _PLUGIN_MANAGER.addPlugin(() -> "Vault");
        _SERVICES_MANAGER.register(Economy.class, new Economy() {
            @Override
            public double getBalance(Player player) {
                return _BALANCES.getOrDefault(player.getName(), 0.0);
            }

            @Override
            public void withdrawPlayer(Player player, double amount) {
                _BALANCES.put(player.getName(), getBalance(player) - amount);
            }
        });
    }

    public ConsoleCommandSender getConsoleSender() {
        return _CONSOLE;
    }

    public PluginManager getPluginManager() {
        return _PLUGIN_MANAGER;
    }

    public ServicesManager getServicesManager() {
        return _SERVICES_MANAGER;
    }

    public World getWorld(String name) {
        return _WORLDS.get(name);
    }

    // player names are matched whatever their case
    public Player getPlayerExact(String name) {
        return _ONLINE.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void print(String text) {
        _OUT.println(ChatColor.stripColor(text));
    }

    // loads the plugin as a server does, from its plugin.yml, and enables it
    public void loadPlugin(File file) {
        try {
            JavaPlugin plugin = new PluginClassLoader(file, new File(_FOLDER, "plugins")).loadPlugin();
            _PLUGIN_MANAGER.addPlugin(plugin);
            // onEnable is called directly, while a real server calls onLoad first.
            plugin.onEnable();
            _plugin = plugin;
        } catch (Exception | LinkageError e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            print("[Server] Could not load " + file + ": " + cause);
            cause.printStackTrace();
        }
    }

    // disables the plugin and keeps the worlds' blocks for the next start
    public void shutdown() throws IOException {
        if (_plugin != null) _plugin.onDisable();
        _plugin = null;
        List<String> lines = new ArrayList<>();
        for (World world : _WORLDS.values()) {
            for (Block block : world.getBlocks()) {
                Location location = block.getLocation();
                if (block.getType() != Material.AIR) {
                    lines.add(world.getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " " + block.getType());
                }
            }
        }
        Files.write(new File(_FOLDER, "blocks.txt").toPath(), lines);
    }

    // a player joins at 0 64 0 of the world; one who joined before keeps inventory, flight and permissions
    public void join(String name, World world) {
        Player player = _PLAYERS.computeIfAbsent(name, Player::new);
        player.teleport(new Location(world, 0, 64, 0));
        _ONLINE.put(name, player);
        _PLUGIN_MANAGER.callEvent(new PlayerJoinEvent(player));
    }

    /**
     * No PlayerQuitEvent is called here, while a real server calls one when a player leaves.
     */
    public void quit(Player player) {
        player.closeInventory();
        _CONVERSATIONS.remove(player);
        _ONLINE.remove(player.getName());
    }

    public void setBalance(String playerName, double amount) {
        _BALANCES.put(playerName, amount);
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = _plugin == null ? null : _plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // a player in a conversation talks to it, and not to the chat
    public void chat(Player player, String text) {
        Conversation conversation = _CONVERSATIONS.get(player);
        if (conversation != null) conversation.acceptInput(text);
        else print("<" + player.getDisplayName() + "> " + text);
    }

    public void beginConversation(Conversation conversation) {
        _CONVERSATIONS.put(conversation.getForWhom(), conversation);
    }

    public void endConversation(Conversation conversation) {
        _CONVERSATIONS.remove(conversation.getForWhom(), conversation);
    }

    // a task first runs on the tick after its delay (at least the next one), then every period
    public void schedule(Runnable task, long delay, long period) {
        _TASKS.put(task, new long[]{_tick + Math.max(1, delay), period});
    }

    public long getCurrentTick() {
        return _tick;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            _tick++;
            for (Map.Entry<Runnable, long[]> task : new ArrayList<>(_TASKS.entrySet())) {
                long[] timing = task.getValue();
                if (timing[0] > _tick) continue;
                timing[0] += timing[1];
                try {
                    task.getKey().run();
                } catch (RuntimeException e) {
                    print("[Server] A task threw " + e);
                    e.printStackTrace();
                }
            }
            _CONVERSATIONS.values().removeIf(conversation -> conversation.isTimedOut(_tick));
        }
    }
}
