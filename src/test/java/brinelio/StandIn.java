package brinelio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.Event;

import standin.Console;

// Starts the plugin from target/classes in the stand-in server, as the README starts it, in a folder of its own.
class StandIn {
    private final ByteArrayOutputStream _OUT = new ByteArrayOutputStream();
    private final Console _CONSOLE;

    StandIn(Path folder) throws IOException {
        // autoflush, so every print is in _OUT before Run reads it.
        Server server = new Server(folder.toFile(), new PrintStream(_OUT, true, StandardCharsets.UTF_8));
        // target/classes must hold the built plugin with its plugin.yml. A load failure is only
        // printed, so it shows in the first Run's output.
        server.loadPlugin(new File("target/classes"));
        _CONSOLE = new Console(server);
    }

    // Writes the default config.yml, each text replaced by the one after it, for the next start in folder
    static void Config(Path folder, String... replacements) throws IOException {
        String config = Files.readString(Path.of("src/main/resources/config.yml"));
        // Texts come in pairs; one not found leaves the config unchanged without any error.
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Path file = folder.resolve("plugins/Brinelio/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
    }

    // A console line that gives a player a brinelio item with that lore
    static String Item(String player, int level, int range, int minutes, String owner, String users) {
        return "item " + player + " TARGET Level: " + level + "|Range: " + range + "|Duration: " + minutes
                + " minutes|Owner: " + owner + "|Users: " + users;
    }

    // Console lines that fill the player's 36 inventory slots with stone
    static String[] FullInventory(String player) {
        String[] lines = new String[36];
        Arrays.fill(lines, "item " + player + " STONE");
        return lines;
    }

    // Passes the event to the plugin already cancelled, as another plugin's listener may leave it
    static void CallCancelled(Event event) {
        event.setCancelled(true);
        Bukkit.getServer().getPluginManager().callEvent(event);
    }

    // Runs the console lines; returns what was printed since the last call, the start included
    String Run(String... lines) throws Exception {
        for (String line : lines) {
            _CONSOLE.Run(line);
        }
        String printed = _OUT.toString(StandardCharsets.UTF_8);
        // Reset, so each Run returns only what its own lines printed.
        _OUT.reset();
        return printed;
    }
}
